/*
 * Marker type that ReportDataInternalMsg implements, so handlers can accept any report-data
 * message.
 */
package com.solvatec.feature.employees.report_data.store

sealed interface ReportDataMsg

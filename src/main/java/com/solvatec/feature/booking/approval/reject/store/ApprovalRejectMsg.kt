/*
 * Shared message type, so one store accepts external and internal messages alike.
 */
package com.solvatec.feature.booking.approval.reject.store

sealed interface ApprovalRejectMsg

/*
 * Common sealed parent, so both message families share one handler.
 */
package com.solvatec.feature.booking.schemeapproval.feature

sealed interface SchemeApproveMsg

/*
 * Common sealed parent of the external and internal approve-store messages.
 */
package com.solvatec.feature.booking.approval.approve.store

sealed interface ApprovalApproveMsg

/*
 * Sealed root message type, whose implementations must share this package and module.
 */
package com.solvatec.feature.booking.approval.recipient.store

sealed interface ApprovalRecipientMsg

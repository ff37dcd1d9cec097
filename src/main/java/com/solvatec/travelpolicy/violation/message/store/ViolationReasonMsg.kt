/*
 * Common sealed parent, so external and internal messages share one type.
 */
package com.solvatec.travelpolicy.violation.message.store

sealed interface ViolationReasonMsg

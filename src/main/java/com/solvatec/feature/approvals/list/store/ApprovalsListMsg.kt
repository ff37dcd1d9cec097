/*
 * Common parent, so one Update function accepts every message kind.
 */
package com.solvatec.feature.approvals.list.store

sealed interface ApprovalsListMsg

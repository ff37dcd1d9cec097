/*
 * Marker type for all messages; update splits these into ExternalMsg and InternalMsg.
 */
package com.solvatec.expense_files.internal.feature

interface Msg

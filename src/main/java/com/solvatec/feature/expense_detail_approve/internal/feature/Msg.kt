/*
 * Marker type shared by the feature's messages; ExternalMsg implements it.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

internal sealed interface Msg

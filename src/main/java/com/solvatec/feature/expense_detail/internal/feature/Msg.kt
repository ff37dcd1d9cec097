/*
 * Memberless marker type that InternalMsg and its subtypes implement.
 */
package com.solvatec.feature.expense_detail.internal.feature

interface Msg

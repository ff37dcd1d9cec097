/*
 * Wraps five composable preview bodies, one per field, each in a keyed composable lambda instance,
 * exposed as a plain (Composer, Int) -> Unit value.
 */
package com.solvatec.feature.approvals.list.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The suppressions cover the literal integer keys and the unchecked casts below.
 */
@Suppress("MagicNumber", "UNCHECKED_CAST")
object ComposableSingletonsApprovalsListUiKt {

    /**
     * The integer is this lambda's group key; false leaves it untracked.
     */
    internal var lambda1 = composableLambdaInstance(
        1818797916,
        false,
        ComposableSingletonsApprovalsListUiKt1
    ) as (Composer, Int) -> Unit

    internal var lambda2 = composableLambdaInstance(
        -1527381709,
        false,
        ComposableSingletonsApprovalsListUiKt2
    ) as (Composer, Int) -> Unit

    internal var lambda3 = composableLambdaInstance(
        301565313,
        false,
        ComposableSingletonsApprovalsListUiKt3
    ) as (Composer, Int) -> Unit

    internal var lambda4 = composableLambdaInstance(
        -291728369,
        false,
        ComposableSingletonsApprovalsListUiKt4
    ) as (Composer, Int) -> Unit

    /**
     * Wraps the one-card Loaded preview.
     */
    internal var lambda5 = composableLambdaInstance(
        -798149592,
        false,
        ComposableSingletonsApprovalsListUiKt5
    ) as (Composer, Int) -> Unit
}

/*
 * Each call from the Compose runtime supplies a composer and a changed value, and the object hands
 * the stored screen state, all sixteen callbacks and both integers unchanged to
 * transferDetailsRecompose, returning whatever that call returns, so the same instance can be
 * invoked repeatedly with identical inputs.
 */
package com.solvatec.feature.booking.details.transfer_details.ui

import androidx.compose.runtime.Composer
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsViewState

/**
 * Holds the arguments of the transfer details screen and passes them on again,
 * together with the composer, when it is invoked.
 */
class TransferDetailsRecomposeLambda(
    val state: TransferDetailsViewState,
    val lambda1: (Any?) -> Any?,
    val lambda2: (Any?) -> Any?,
    val lambda3: (Any?) -> Any?,
    val lambda4: (Any?) -> Any?,
    val lambda5: (Any?) -> Any?,
    val lambda6: (Any?) -> Any?,
    val lambda7: (Any?, Any?) -> Any?,
    val lambda8: (Any?, Any?) -> Any?,
    val lambda9: (Any?) -> Any?,
    val lambda10: (Any?) -> Any?,
    val lambda11: () -> Any?,
    val lambda12: () -> Any?,
    val lambda13: () -> Any?,
    val lambda14: () -> Any?,
    val lambda15: () -> Any?,
    val lambda16: () -> Any?,
    val intArg1: Int,
    val intArg2: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Arguments are positional, so this order must match the parameter list of
        // transferDetailsRecompose, including intArg1 and intArg2 before the composer.
        return transferDetailsRecompose(
            state, lambda1, lambda2, lambda3, lambda4, lambda5, lambda6, lambda7, lambda8,
            lambda9, lambda10, lambda11, lambda12, lambda13, lambda14, lambda15, lambda16,
            intArg1, intArg2, composer as Composer, changed as Int
        )
    }
}

/*
 * PlaceMsg variants sent from outside: actions with no data are singleton objects, and the rest
 * carry place, position or refund values.
 */
package com.solvatec.feature.train_place.internal.feature

sealed class PlaceExternalMsg : PlaceMsg {
    data class PreSelectListPlace(
        val place: Int
    ) : PlaceExternalMsg()

    /**
     * Unlike PreSelectListPlace, this also gives the place's section and level.
     */
    data class SelectPlace(
        val place: Int,
        val section: Int,
        val level: Int
    ) : PlaceExternalMsg()

    object SelectListPlace : PlaceExternalMsg()
    object ClearSelectPlace : PlaceExternalMsg()

    data class SelectEnableRefund(val value: Boolean) : PlaceExternalMsg()

    object Retry : PlaceExternalMsg()
    object ToCart : PlaceExternalMsg()

    object Close : PlaceExternalMsg()
}

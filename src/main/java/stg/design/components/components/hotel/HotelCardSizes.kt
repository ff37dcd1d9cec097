/*
 * Pairs a photo size with the matching content size, so one value picks both: Large gives the
 * LARGE photo with Large content, and Small gives SMALL with Small. Both members are internal and
 * are read by the card composables.
 */
package stg.design.components.components.hotel

import stg.design.components.components.photo.SolvatecPhotoWrap

sealed class HotelCardSizes {
    internal abstract val photoSize: SolvatecPhotoWrap.Size
    internal abstract val contentSize: HotelCardContentSize

    data object Large : HotelCardSizes() {
        override val photoSize: SolvatecPhotoWrap.Size = SolvatecPhotoWrap.Size.LARGE
        override val contentSize: HotelCardContentSize = HotelCardContentSize.Large
    }

    data object Small : HotelCardSizes() {
        override val photoSize: SolvatecPhotoWrap.Size = SolvatecPhotoWrap.Size.SMALL
        override val contentSize: HotelCardContentSize = HotelCardContentSize.Small
    }
}

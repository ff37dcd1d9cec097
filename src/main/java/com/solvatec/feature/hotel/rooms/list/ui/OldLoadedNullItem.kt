package com.solvatec.feature.hotel.rooms.list.ui

// Content type used for every item: always null
private object OldLoadedNullItem : (Any?) -> Nothing? {
    /**
     * The return type is inferred as Nothing? from the null literal, matching the declared type.
     */
    override fun invoke(item: Any?) = null
}

package com.solvatec.feature.hotel.rooms.list.ui

// Content type used for every item: always null
private object LoadedNullItem : (Any?) -> Nothing? {
    /**
     * A null content type puts every item in one reuse group, whatever the argument.
     */
    override fun invoke(item: Any?): Nothing? = null
}

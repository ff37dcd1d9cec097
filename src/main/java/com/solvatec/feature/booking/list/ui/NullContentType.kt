package com.solvatec.feature.booking.list.ui

import com.solvatec.feature.booking.list.feature.ListViewState

// Content type used when no content type is given for an item.
internal object NullContentType : (ListViewState.Loaded.Analytic) -> Nothing? {
    /**
     * Every item yields null, so all analytics share one content type.
     */
    override fun invoke(item: ListViewState.Loaded.Analytic): Nothing? = null
}

package com.solvatec.feature.sw_aeroexpress_search.info.store

import kotlinx.serialization.Serializable

/**
 * States:
 * * [pages] - list of info pages.
 * * [initialPage] - initial page to show.
 */
@Serializable
data class InfoState(
    val pages: List<Page>,
    val initialPage: Page,
)

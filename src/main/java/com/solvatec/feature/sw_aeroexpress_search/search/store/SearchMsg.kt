/*
 * Common sealed root shared by the external and internal message variants.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.store

sealed interface SearchMsg

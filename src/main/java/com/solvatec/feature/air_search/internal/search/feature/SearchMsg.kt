/*
 * Common sealed parent for search messages, with SearchInternalMsg as one subtype.
 */
package com.solvatec.feature.air_search.internal.search.feature

sealed interface SearchMsg

/*
 * Common sealed supertype that lets one store accept both external and internal messages.
 */
package com.solvatec.feature.transfer.search_result.store

sealed interface SearchResultMsg

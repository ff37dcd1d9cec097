/*
 * Sealed root shared by the external and internal favorite messages.
 */
package com.solvatec.feature.favorite.store

sealed interface FavoriteMsg

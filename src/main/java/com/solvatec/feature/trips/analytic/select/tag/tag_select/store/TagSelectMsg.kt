/*
 * Common sealed root, so a `when` can match external and internal messages exhaustively.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.store

sealed interface TagSelectMsg

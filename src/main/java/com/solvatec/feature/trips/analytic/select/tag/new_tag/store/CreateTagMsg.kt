/*
 * Common sealed type over external and internal tag-creation messages, so handlers can match them
 * exhaustively.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

sealed interface CreateTagMsg

/*
 * Sealed message root; its direct implementers must share this package and module.
 */
package com.solvatec.feature.booking.tags_select.feature

sealed interface TagsSelectMsg

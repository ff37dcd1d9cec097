/*
 * Resolves a list index to the content type of the button at that index; an out-of-range index
 * throws.
 */
package com.solvatec.feature.train_detail.internal

import stg.presentation.business.Checkable

private class FastButtonMenuItemContentType(
    private val contentType: (Checkable<String>) -> Any?,
    private val items: List<Checkable<String>>,
) : (Int) -> Any? {

    override fun invoke(index: Int) = contentType(items[index])
}

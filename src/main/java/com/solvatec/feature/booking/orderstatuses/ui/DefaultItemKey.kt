/*
 * Key function that maps every item to null, whatever it is.
 */
package com.solvatec.feature.booking.orderstatuses.ui

private object DefaultItemKey : (Any?) -> Void? {
    override fun invoke(item: Any?) = null
}

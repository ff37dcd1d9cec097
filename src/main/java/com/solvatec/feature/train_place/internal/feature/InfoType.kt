/*
 * Kinds of info the place screen can show; only AllCoupe carries data, a place, section and level
 * Int.
 */
package com.solvatec.feature.train_place.internal.feature

internal sealed class InfoType {
    class AllCoupe(val place: Int, val section: Int, val level: Int) : InfoType()
    object Service : InfoType()
    object Train : InfoType()
    object Refund : InfoType()
    object TravelPolicy : InfoType()
}

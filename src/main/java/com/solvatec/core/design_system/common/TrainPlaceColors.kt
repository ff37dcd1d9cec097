/*
 * Contract for six read-only colors an implementer supplies for train place kinds.
 */
package com.solvatec.core.design_system.common

import androidx.compose.ui.graphics.Color

interface TrainPlaceColors{
    val placeFull: Color
    val placeUp: Color
    val placeDefault: Color
    val placeUpSide: Color
    val placeBottomSide: Color
    val placeBottom: Color
}

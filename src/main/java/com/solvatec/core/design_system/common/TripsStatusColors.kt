/*
 * Contract for one color per trip status: booked, completed, cancelled, awaiting.
 */
package com.solvatec.core.design_system.common

import androidx.compose.ui.graphics.Color

interface TripsStatusColors {
    val booked: Color
    val completed: Color
    val cancelled: Color
    val awaiting: Color
}

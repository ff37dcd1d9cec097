package com.solvatec.core.design_system.common

import androidx.compose.ui.graphics.Color

/**
 * Gives one color per expense report status; the SolvatecTheme implementation uses only orange,
 * green and red.
 */
interface ExpenseReportStatusColors {
    val create: Color
    val waitingSendTo1C: Color
    val sendTo1C: Color
    val errorSendTo1C: Color
    val waitingApprove: Color
    val approved: Color
    val declined: Color
}

/*
 * Contract for the three approval-state colours that SolvatecTheme.approveStatusColors implements.
 */
package com.solvatec.core.design_system.common

import androidx.compose.ui.graphics.Color

interface ApproveStatusColors {
    val approved: Color
    val declined: Color
    val waitingApprove: Color
}

package com.solvatec.feature.main.internal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.main.R
import stg.design.components.components.badges.SolvatecBadges

// Left part of the top navigation: the chat icon with its badge counter.
internal class UiKtUiTopNavigationLeft(
    private val isDemoMode: Boolean,
    private val onChat: () -> Unit,
    private val chatBadges: Int,
    private val visibilityDemoModalDialog: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        // TopEnd places the badge over the icon's top-right corner, and the icon's padding leaves
        // room for it.
        Box(contentAlignment = Alignment.TopEnd) {
            // Keyed on isDemoMode and onChat, so the click handler is rebuilt only when one of
            // them changes.
            val onChatOrDemoClick: () -> Unit = remember(isDemoMode, onChat) {
                {
                    // In demo mode the demo dialog is shown instead of opening the chat
                    when (isDemoMode) {
                        true -> visibilityDemoModalDialog.value = true
                        false -> onChat()
                    }
                }
            }
            Icon(
                painter = painterResource(R.drawable.message),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 2.dp, end = 8.dp)
                    .clickable(onClick = onChatOrDemoClick),
            )
            // The badge is shown only for a positive count; zero or negative shows none.
            if (chatBadges > 0) {
                SolvatecBadges.Badge(chatBadges)
            }
        }
    }
}

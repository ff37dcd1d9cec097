/*
 * Renders the screen for entering a message text: the title comes from the store's view state,
 * while the typed text is kept in local Compose state. The store is only read here, and nothing on
 * this screen sends it a message.
 */
package com.solvatec.feature.trips.air_add_service.set_message.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageMsg
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageViewState
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.text.SolvatecText
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Представляет собой экран для ввода текста сообщения.
 *
 * @param store Объект, предоставляющий методы для взаимодействия с бизнес-логикой экрана.
 */
@Composable
fun SettingAirMessageUi(store: Store<SettingAirMessageViewState, SettingAirMessageMsg>) {
    // Subscribes to the store's state flow, so every new view state recomposes the screen; only
    // its title is read.
    val viewState by store.state.collectAsState()
    // Starts empty and lives only as long as this composition, because remember does not save it
    // across activity recreation.
    var text by remember { mutableStateOf("") }

    // The scaffold hands its inner padding to the content lambda as it, and the outer column
    // applies it so the content does not sit under the top bar.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = viewState.title,
                onClick = {},
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .verticalScroll(rememberScrollState())
            ) {
                // The 16 dp spacing applies only between the heading and the text area; the bottom
                // panel sits outside this column.
                Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    Text(
                        text = stringResource(R.string.sw_trips_write_wishes_tp),
                        style = DesignSystemTheme.typography.bodyM,
                        color = DesignSystemTheme.colors.text.highestContrast
                    )
                    // The field is controlled: each keystroke writes back to text, and without
                    // that write-back the field would never show the new input.
                    SolvatecText.TextArea(
                        value = text,
                        onValueChange = { text = it },
                        placeholder = stringResource(R.string.sw_trips_write_wishes),
                    )
                }
                // Placed inside the scrolling column, so the panel scrolls with the content rather
                // than staying pinned.
                BottomControlPanel(
                    stringResource(R.string.sw_trips_send_request),
                    onClick = { },
                )
            }
        },
    )
}

/*
 * Renders a trip service request screen from a store's view state and turns user actions into
 * store messages. TripServiceActionUi collects the state, dispatches OnOpen once, and hands
 * callbacks to Main. Main picks a layout from the content variant: a loader, an error with retry,
 * the loaded form, or an annulation bottom sheet. The loaded form keeps its own copy of the
 * comment text and sends each edit to the store as ChangeComment. The send action dispatches
 * SendComment, or in demo mode only opens a local demo dialog.
 */
package com.solvatec.feature.trips.trip_service_action.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import com.solvatec.feature.trips.common.ui.DemoModalDialog
import com.solvatec.feature.trips.common.ui.MiniServiceCard
import com.solvatec.feature.trips.common.ui.MiniServiceCardUi
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionExternalMsg
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as DesignR
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.text.SolvatecText
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
public fun TripServiceActionUi(store: Store<TripServiceActionViewState, TripServiceActionExternalMsg>) {
  // collectAsState recomposes this function on each new state emission, and every read of state
  // goes through the delegate to the latest value.
  val state by store.state.collectAsState()
  // Whether the demo dialog is visible is held only in composition. The store never receives a
  // message about it.
  var showDialog by remember { mutableStateOf(false) }
  // Keyed on state and store, so a new callback is created, and passed to Main, each time the
  // state changes. The demo check reads isDemo at the moment of the click.
  val onSave = remember(state, store) {
    {
      // In demo mode the request is not sent, a demo dialog is shown instead
      if (state.isDemo) {
        showDialog = true
      } else {
        store.dispatch(TripServiceActionExternalMsg.SendComment)
      }
    }
  }
  // Keyed only on store, so the same callback instance survives state changes and each keystroke
  // dispatches ChangeComment with the full current text.
  val onSetText = remember(store) {
    { text: String -> store.dispatch(TripServiceActionExternalMsg.ChangeComment(text)) }
  }
  val onClose = remember(store) {
    { store.dispatch(TripServiceActionExternalMsg.Close) }
  }
  // Unlike the remembered callbacks, onRetry is a new lambda on every recomposition. It asks the
  // store to reload with Update.
  Main(
    state = state,
    onSave = onSave,
    onSetText = onSetText,
    onClose = onClose,
    onRetry = { store.dispatch(TripServiceActionExternalMsg.Update) },
  )
  // The Unit key makes OnOpen go out once when this composable enters composition, not on
  // recompositions. It goes out again only if the composable leaves and re-enters.
  LaunchedEffect(Unit) {
    store.dispatch(TripServiceActionExternalMsg.OnOpen)
  }
  // The demo dialog is drawn on top of whatever Main shows, and dismissing it only resets the
  // local flag.
  if(showDialog) {
    DemoModalDialog(
      onDismissRequest = { showDialog = false }
    )
  }
}

@Composable
private fun Main(
  state: TripServiceActionViewState,
  onSave: () -> Unit,
  onSetText: (String) -> Unit,
  onClose: () -> Unit,
  onRetry: () -> Unit,
) {
  // Binding content to a val lets the is-branches smart-cast it to the variant's properties.
  // Preparing is matched as an object, without is.
  when(val content = state.content) {
    is TripServiceActionViewState.Content.Failure -> {
      // Failure, Loaded and Preparing share the scaffold with title and back action.
      // AnnulationDialog below shows only a bottom sheet, with no scaffold behind it.
      ContentWrapper(state.title, onClose) {
        ErrorState(
          error = content.error,
          onUpdateState = onRetry,
        )
      }
    }

    is TripServiceActionViewState.Content.Loaded -> {
      ContentWrapper(state.title, onClose) {
        Content(content, onSave, onSetText)
      }
    }

    TripServiceActionViewState.Content.Preparing -> {
      ContentWrapper(state.title, onClose) {
        SolvatecLoaderes.Circular()
      }
    }

    is TripServiceActionViewState.Content.AnnulationDialog -> {
      // Confirming the annulation reuses onSave, so it passes the same demo check and SendComment
      // dispatch as the send button. Dismissing dispatches Close.
      AnnulationDialog(
        dialog = content,
        onChat = onSave,
        onDismissRequest = { onClose() },
      )
    }
  }
}

@Composable
private fun ContentWrapper(
  title: String,
  onClose: () -> Unit,
  content: @Composable BoxScope.() -> Unit,
) {
  // The scaffold's padding values are applied to the Box so that screen content starts below the
  // top bar.
  DesignSystemScaffold(
    topBar = { SolvatecTopBars.TopNavigationLeft(title = title, onClick = onClose) },
    content = {
      Box(
        Modifier.padding(it),
        contentAlignment = Alignment.TopStart,
        content = content,
      )
    }
  )
}

@Composable
private fun AnnulationDialog(
  dialog: TripServiceActionViewState.Content.AnnulationDialog,
  onChat: () -> Unit,
  onDismissRequest: () -> Unit,
) {
  // While dialog.isLoading is true, the cancel button is disabled and the confirm button shows a
  // loader instead of its label.
  SolvatecBottomSheetDialogs.Modal(
    onDismissRequest = onDismissRequest,
    content = {
      Column(
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
        horizontalAlignment = Alignment.Start,
      ) {
        Column(
          verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
          horizontalAlignment = Alignment.Start,
        ) {
          Text(
            text = stringResource(R.string.sw_trips_service_annul),
            style = DesignSystemTheme.typography.titleXS,
            color = DesignSystemTheme.colors.text.highestContrast,
          )
          Text(
            text = stringResource(R.string.sw_trips_service_annul_description),
            style = DesignSystemTheme.typography.bodyM,
            color = DesignSystemTheme.colors.text.highestContrast,
          )
        }
        Row(
          horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
          verticalAlignment = Alignment.Top,
        ) {
          // Both buttons use weight(1f), so they split the row width evenly after the 16-unit gap.
          SolvatecButtons.Outline(
            text = stringResource(DesignR.string.canсel),
            sizes = ButtonSizes.Primary.Large,
            enabled = !dialog.isLoading,
            modifier = Modifier.weight(1f),
            onClick = onDismissRequest,
          )
          SolvatecButtons.Primary(
            sizes = ButtonSizes.Primary.Large,
            modifier = Modifier.weight(1f),
            onClick = onChat,
          ) {
            if (dialog.isLoading) {
              SolvatecLoaderes.Circular()
            } else {
              Text(
                text = stringResource(R.string.sw_trips_service_annul),
                style = DesignSystemTheme.typography.bodyM,
              )
            }
          }
        }
      }
    },
  )
}

@Composable
private fun Content(
  loaded: TripServiceActionViewState.Content.Loaded,
  onSave: () -> Unit,
  onSetText: (String) -> Unit,
) {
  // Seeded from loaded.reason only on first composition, since remember has no key. Later reason
  // values from the store do not overwrite the field, and each edit updates this local value and
  // is also sent through onSetText.
  var reason by remember { mutableStateOf(loaded.reason) }
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // weight(1f) gives this column only the height left over after the bottom panel. This bounds
    // it, so verticalScroll can scroll it while the send panel stays below.
    Column(
      Modifier
        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
        .fillMaxWidth()
        .weight(1f)
        .verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      // Each optional section, description, card and reason, is simply skipped when its value is
      // null.
      loaded.description?.let {
        Text(
          text = it,
          style = DesignSystemTheme.typography.subtitleL,
          color = DesignSystemTheme.colors.text.highestContrast,
        )
      }
      loaded.card?.let {
        MiniServiceCardUi(it)
      }
      // The text area appears only when reasonDescription is present. Without it, the loaded form
      // offers no way to edit the comment.
      loaded.reasonDescription?.let {
        Text(
          text = it,
          style = DesignSystemTheme.typography.subtitleL,
          color = DesignSystemTheme.colors.text.highestContrast,
        )
        // The end icon clears both the local field and the store's comment by setting each to an
        // empty string.
        SolvatecText.TextArea(
          value = reason,
          onValueChange = {
            reason = it
            onSetText(it)
          },
          placeholder = stringResource(R.string.sw_trips_write_wishes),
          onEndIconClick = {
            reason = ""
            onSetText("")
          }
        )
      }
      // AirInformation is a plain object with fixed text, AirAdditionalDialog carries the items
      // for its sheet, and null adds nothing.
      when(val information = loaded.information) {
        TripServiceActionViewState.Content.Loaded.Information.AirInformation -> {
          SolvatecInformers.Information(
            text = stringResource(R.string.sw_trips_air_change_information),
            leadingIcon = painterResource(DesignR.drawable.information),
          )
        }
        is TripServiceActionViewState.Content.Loaded.Information.AirAdditionalDialog -> {
          AirAdditionalInformation(information)
        }
        null -> {}
      }
    }
    // When showSendButton is false, nothing in the loaded view can trigger onSave.
    if(loaded.showSendButton) {
      BottomControlPanel(
        text = stringResource(R.string.sw_trips_send_request),
        onClick = onSave
      )
    }
  }
}

@Composable
private fun AirAdditionalInformation(
  information: TripServiceActionViewState.Content.Loaded.Information.AirAdditionalDialog,
) {
  // Each AirAdditionalInformation instance keeps its own open flag in composition. Opening the
  // sheet sends nothing to the store.
  var openDialog by remember { mutableStateOf(false) }
  SolvatecInformers.Information(
    text = stringResource(R.string.sw_trips_air_refund_with_additional),
    leadingIcon = painterResource(DesignR.drawable.information),
    trailingIcon = painterResource(DesignR.drawable.right),
    modifier = Modifier.clickable { openDialog = true },
  )
  if(openDialog) {
    // Both dismissing the sheet and pressing the confirm button only reset the local flag.
    SolvatecBottomSheetDialogs.ModalSelect(
      onDismissRequest = { openDialog = false },
      content = {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          Column(
            modifier = Modifier.padding(bottom = DesignSystemTheme.spaces.space8),
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
            horizontalAlignment = Alignment.Start,
          ) {
            Text(
              text = stringResource(R.string.sw_trips_air_additional_itmes),
              style = DesignSystemTheme.typography.titleXS,
              color = DesignSystemTheme.colors.text.highestContrast,
            )
            Text(
              text = stringResource(R.string.sw_trips_air_additional_services_refund_with_ticket),
              style = DesignSystemTheme.typography.bodyM,
              color = DesignSystemTheme.colors.text.highestContrast,
            )
          }
          Column(
            modifier = Modifier.padding(top = DesignSystemTheme.spaces.space8),
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
            horizontalAlignment = Alignment.Start,
          ) {
            // One list item per entry, showing name, passenger and destination. An empty list
            // leaves just the header texts and the button.
            information.items.forEach {
              SolvatecListItem.Icon(
                title = it.name,
                subtitle = it.passenger,
                description = it.destination,
              )
            }
          }
          Spacer(DesignSystemTheme.spaces.space16)
          SolvatecButtons.Primary(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(DesignR.string.understood),
            sizes = ButtonSizes.Primary.Large,
            onClick = { openDialog = false }
          )
        }
      }
    )
  }
}

@Composable
private fun TripServiceActionPreview() {
  // Calls Main directly with a fixed Loaded state and no-op callbacks, so no store is needed. The
  // empty reason gives an empty text area, and information set to null shows no informer.
  Main(
    state = TripServiceActionViewState(
      title = "Изменение авиабилета",
      isDemo = false,
      content = TripServiceActionViewState.Content.Loaded(
        card = MiniServiceCard(
          title = "Smartavia (5N 295)",
          content = MiniServiceCard.Content.Air(
            date = "14 ноября 23:00 — 23 ноября 10:13",
            destination = "Петропавловск-Камчатский (PKC) — Санкт-Петербург (LED)\u00a0— Петропавловск-Камчатский (PKC)",
            ticket = "билет №325-256856986522",
            passengers = listOf(
              MiniServiceCard.Content.Passenger(
                passenger = "Ivanova E.K.",
                passport = "12 34 567890"
              )
            )
          )
        ),
        description = "Ваш авиабилет",
        reason = "",
        reasonDescription = "Напишите, что нужно изменить",
        showSendButton = true,
        information = null
      )
    ),
    onSave = {},
    onSetText = {},
    onClose = {},
    onRetry = {},
  )
}

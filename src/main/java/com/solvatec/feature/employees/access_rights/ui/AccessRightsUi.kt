/*
 * Renders an employee's access-rights screen from the store's view state and turns each user
 * action into a message dispatched to that store. AccessRightsUi collects the state and passes it,
 * along with dispatch lambdas, to Main. Main lays out a scaffold with a back top bar, an optional
 * complete button, an optional travel policy field, two access-status radios and an optional tip.
 * When the state asks for it, Main also opens a bottom-sheet modal that asks the user to confirm
 * or cancel closing access. The screen holds no state of its own: every visibility and enabled
 * flag comes from AccessRightsViewState, so a tap only shows its effect once the store emits new
 * state.
 */
package com.solvatec.feature.employees.access_rights.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.access_rights.store.AccessRightsExternalMsg
import com.solvatec.feature.employees.access_rights.store.AccessRightsViewState
import com.solvatec.feature.employees.common.ui_component.BottomBarButton

import io.github.quarito.keemun.core.store.Store

import stg.design.components.R as Core
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun AccessRightsUi(store: Store<AccessRightsViewState, AccessRightsExternalMsg>) {
  // collectAsState turns the store's state into Compose state, so every emission recomposes the
  // screen and the delegated read always sees the latest value.
  val state by store.state.collectAsState()
  // Each lambda wraps exactly one external message, and Main never touches the store, so Main can
  // be rendered with no-op callbacks as MainPreview does.
  Main(
    state = state,
    onTravelPolicy = { store.dispatch(AccessRightsExternalMsg.OnTravelPolicy) },
    onRightSelect = { store.dispatch(AccessRightsExternalMsg.OnRightSelect(it)) },
    onConfirmAccessClosing = { store.dispatch(AccessRightsExternalMsg.OnConfirmAccessClosing) },
    onCancelAccessClosing = { store.dispatch(AccessRightsExternalMsg.OnCancelAccessClosing) },
    onComplete = { store.dispatch(AccessRightsExternalMsg.OnComplete) },
    onBack = { store.dispatch(AccessRightsExternalMsg.OnBack) }
  )
}

@Composable
internal fun Main(
  state: AccessRightsViewState,
  onTravelPolicy: () -> Unit,
  onRightSelect: (StatusString) -> Unit,
  onConfirmAccessClosing: () -> Unit,
  onCancelAccessClosing: () -> Unit,
  onComplete: () -> Unit,
  onBack: () -> Unit,
) {
  DesignSystemScaffold(
    topBar = {
      SolvatecTopBars.TopNavigationLeft(
        title = stringResource(R.string.sw_employees_rights_and_access),
        onClick = onBack,
      )
    },
    bottomBar = {
      if (state.completeButtonVisible) {
        // When completeButtonVisible is false, the bottom bar slot stays empty and the scaffold
        // reserves no space for a button.
        BottomBarButton(
          text = stringResource(R.string.sw_employees_complete),
          onClick = onComplete,
        )
      }
    }
  ) { paddings ->
    Column(
      modifier = Modifier
        .padding(paddings)
        .fillMaxSize()
        .padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      if (state.travelPolicyVisible) {
        // Read-only field: typing is ignored, selection opens the travel policy screen
        SolvatecInputs.Input(
          isPasswordVisible = true,
          modifier = Modifier.clickable(onClick = onTravelPolicy),
          value = state.travelPolicy,
          label = stringResource(R.string.sw_employees_travel_policy_top_bar),
          onValueChange = {},
          placeholder = "",
          isEnabled = false,
          trailingIcon = painterResource(Core.drawable.right),
          onEndIconClick = onTravelPolicy
        )
      }

      // This spacer sits outside the travel policy condition, so the 24dp gap above the radios
      // stays even when the field is hidden.
      Spacer(24.dp)

      // Selection is derived only by comparing accessStatus: with USER this radio is off and the
      // next one is on, and a status that is neither leaves both off. A click just reports ACTIVE
      // to the store, and the radio changes only when the new state arrives.
      SolvatecSelection.Radio(
        text = stringResource(R.string.sw_employees_no_access_status),
        selected = state.accessStatus == StatusString.ACTIVE,
        onClick = { onRightSelect(StatusString.ACTIVE) },
        enabled = state.activeStatusEnabled
      )
      Spacer(8.dp)
      SolvatecSelection.Radio(
        text = stringResource(R.string.sw_employees_available_access_status),
        selected = state.accessStatus == StatusString.USER,
        onClick = { onRightSelect(StatusString.USER) },
        enabled = state.userStatusEnabled
      )
      // The spacer is inside the condition, so the extra 24dp gap appears only together with the
      // tip.
      if (state.changeStatusTipVisible) {
        Spacer(24.dp)
        SolvatecInformers.Information(
          text = stringResource(R.string.sw_employees_change_access_status_tip),
          leadingIcon = painterResource(Core.drawable.information)
        )
      }

      // The modal is declared inside the Column but shown as a bottom sheet. Dismissing it and
      // pressing the cancel button both dispatch OnCancelAccessClosing, so the store sees the same
      // message either way.
      if (state.showAccessClosingDialog) {
        SolvatecBottomSheetDialogs.Modal(
          onDismissRequest = onCancelAccessClosing
        ) {
          AccessRightsClosingDialogContent(
            state = state,
            onCancelAccessClosing = onCancelAccessClosing,
            onConfirmAccessClosing = onConfirmAccessClosing,
          )
        }
      }
    }
  }
}

/**
 * Confirmation shown before the employee's access is closed: cancelling keeps the access,
 * confirming goes on with the change.
 */
@Composable
private fun AccessRightsClosingDialogContent(
  state: AccessRightsViewState,
  onCancelAccessClosing: () -> Unit,
  onConfirmAccessClosing: () -> Unit,
) {
  Column(verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16)) {
    Column(verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8)) {
      Text(
        text = stringResource(R.string.sw_employees_closing_access_alert_title),
        color = DesignSystemTheme.colors.text.highestContrast,
        style = DesignSystemTheme.typography.titleXS,
      )
      Text(
        text = stringResource(R.string.sw_employees_closing_access_alert_description),
        color = DesignSystemTheme.colors.text.highestContrast,
        style = DesignSystemTheme.typography.bodyM,
      )
      // With an empty email, this line is skipped and the inner column holds only the title and
      // the description.
      if (state.email.isNotEmpty()) {
        Text(
          text = state.email,
          color = DesignSystemTheme.colors.text.mediumContrast,
          style = DesignSystemTheme.typography.bodyM,
        )
      }
    }
    SolvatecButtons.Primary(
      modifier = Modifier.fillMaxWidth(),
      text = stringResource(R.string.sw_employees_confirm_access_closing),
      sizes = ButtonSizes.Primary.Large,
      onClick = onConfirmAccessClosing,
    )
    // It reuses ButtonSizes.Primary.Large, so it matches the confirm button above in size.
    SolvatecButtons.Secondary(
      modifier = Modifier.fillMaxWidth(),
      text = stringResource(R.string.sw_employees_cancel_access_closing),
      sizes = ButtonSizes.Primary.Large,
      onClick = onCancelAccessClosing,
    )
  }
}

/**
 * Renders Main with USER selected and the closing dialog open; the other flags keep the defaults
 * of AccessRightsViewState.
 */
@Composable
private fun MainPreview() {
  SolvatecTheme {
    Main(
      state = AccessRightsViewState(
        accessStatus = StatusString.USER,
        showAccessClosingDialog = true,
      ),
      onTravelPolicy = {},
      onRightSelect = {},
      onConfirmAccessClosing = {},
      onCancelAccessClosing = {},
      onComplete = {},
      onBack = {},
    )
  }
}

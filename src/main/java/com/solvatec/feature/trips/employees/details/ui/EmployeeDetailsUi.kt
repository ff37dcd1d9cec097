/*
 * Renders the employee details screen from a store's view state and sends the user's refresh and
 * close actions back to that store as messages. EmployeeDetailsUi collects the store's state and
 * builds two dispatching callbacks, and Main draws the scaffold and top bar and picks a body for
 * the current state. ContentUi shows the name, then a read-only field for each optional attribute
 * that is present. Each new state collected from the store recomposes the whole tree below
 * EmployeeDetailsUi.
 */
package com.solvatec.feature.trips.employees.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.ui.PreparingState
import com.solvatec.feature.trips.common.ui.ErrorViewState
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun EmployeeDetailsUi(store: Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg>) {
  // Reading the collected value here makes each new store state recompose this function and pass
  // the fresh state down to Main.
  val state = store.state.collectAsState().value
  // Keying remember on the store keeps the same lambda across recompositions, so Main gets stable
  // callbacks until the store instance changes.
  val onRefreshClick = remember(store) { { store.dispatch(EmployeeDetailsExternalMsg.Refresh) } }
  val onClose = remember(store) { { store.dispatch(EmployeeDetailsExternalMsg.Close) } }
  Main(state, onRefreshClick, onClose)
}

@Composable
private fun Main(
  state: EmployeeDetailsViewState,
  onRefreshClick: () -> Unit,
  onClose: () -> Unit
) {
  DesignSystemScaffold(
    modifier = Modifier.fillMaxSize(),
    topBar = {
      SolvatecTopBars.TopNavigationLeft(
        title = stringResource(R.string.sw_trips_employee),
        onClick = onClose
      )
    },
    backgroundColor = DesignSystemTheme.colors.surface.white,
  ) { contentPadding ->
    Box(
      modifier = Modifier
        .fillMaxSize()
        .padding(contentPadding),
      contentAlignment = Alignment.Center
    ) {
      // The when covers all three states; Preparing is matched by value, while Content and Failure
      // are matched by type so their fields are usable. Retrying from the error view dispatches
      // Refresh to the store.
      when (state) {
        EmployeeDetailsViewState.Preparing -> PreparingState()
        is EmployeeDetailsViewState.Content -> ContentUi(state)
        is EmployeeDetailsViewState.Failure -> ErrorViewState(
          failure = state.error,
          onReload = onRefreshClick
        )
      }
    }
  }
}

@Composable
fun ContentUi(state: EmployeeDetailsViewState.Content) {
  Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // Padding comes before verticalScroll, so the 16.dp inset stays fixed while the fields scroll
    // inside it.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)
        .verticalScroll(state = rememberScrollState()),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start,
    ) {

      // The name is always shown, unlike the optional attributes below.
      Text(
        text = state.name,
        color = DesignSystemTheme.colors.text.highestContrast,
        style = DesignSystemTheme.typography.titleXS,
      )

      // Copying the property into a local lets the compiler smart-cast it to a non-null String for
      // Item. A null attribute is left out entirely rather than shown as an empty field.
      val document = state.document
      if (document != null) {
        Item(
          label = stringResource(R.string.sw_trips_employee_document),
          text = document,
        )
      }

      val company = state.company
      if (company != null) {
        Item(
          label = stringResource(R.string.sw_trips_employee_company),
          text = company,
        )
      }

      val department = state.department
      if (department != null) {
        Item(
          label = stringResource(R.string.sw_trips_employee_department),
          text = department,
        )
      }

      val project = state.project
      if (project != null) {
        Item(
          label = stringResource(R.string.sw_trips_employee_project),
          text = project,
        )
      }
    }
  }
}

@Composable
private fun Item(
  label: String,
  text: String,
  modifier: Modifier = Modifier,
) {
  // Read-only field: input changes are ignored
  SolvatecInputs.Input(
    modifier.fillMaxWidth(),
    text,
    true,
    {},
    "",
    isReadOnly = true,
    isEnabled = false,
    label = label,
  )
}

/**
 * The preview passes no-op callbacks and a fixed Content state, so only the content branch is
 * rendered.
 */
@Preview
@Composable
private fun EmployeeDetailsPreview() {
  Main(
    state = EmployeeDetailsViewState.Content(
      "Филипп",
      "Отдел",
      "Паспорт",
      "Цз",
      "Компаия"
    ),
    onClose = {},
    onRefreshClick = {}
  )
}

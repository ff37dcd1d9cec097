/*
 * Draws the booking details screen with Compose from a BookingFeatureApi.Details feature.
 * DetailsUI collects the feature's state and turns the screen's callbacks into
 * BookingDetailsExternalMsg dispatches. DetailsContent chooses a loading, error or content body
 * from the view state and owns two dialog flags. The top bar, the air card and the dialogs all set
 * and clear those flags. MainContent lays out the chosen service card above MiniCard, then pins an
 * optional attention block and the price summary under a divider.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.R as commonR
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.feature.BookingDetailsExternalMsg
import com.solvatec.feature.booking.details.feature.BookingDetailsViewState
import com.solvatec.feature.booking.details.feature.ViewState
import com.solvatec.feature.booking.details.ui.card.AeroExpressCard
import com.solvatec.feature.booking.details.ui.card.AirCard
import com.solvatec.feature.booking.details.ui.card.HotelCard
import com.solvatec.feature.booking.details.ui.card.TaxiCard
import com.solvatec.feature.booking.details.ui.card.TrainCard
import com.solvatec.feature.booking.details.ui.card.TransferCard
import com.solvatec.feature.booking.details.ui.card.common.MiniCard

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.card_elements.DetailsModel
import stg.design.components.components.cards.MiniCardModel
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Holds no logic of its own: every DetailsContent callback here sends exactly one message, and
 * onOpenHotelConditions forwards its name argument inside OnOpenHotelConditions.
 */
@Composable
fun DetailsUI(details: BookingFeatureApi.Details) {
  // The delegated read recomposes this function whenever the state flow emits, so DetailsContent
  // always receives the latest BookingDetailsViewState.
  val state by details.state.collectAsState()

  DetailsContent(
    state = state,
    onDeleteItem = { details.dispatch(BookingDetailsExternalMsg.DeleteItem) },
    onAddAnalytics = { details.dispatch(BookingDetailsExternalMsg.OpenAnalyticsSelection) },
    onAddEmployee = { details.dispatch(BookingDetailsExternalMsg.OpenEmployeeSelection) },
    onAddDetails = { details.dispatch(BookingDetailsExternalMsg.OpenTransferDetails) },
    onOpenConditions = { details.dispatch(BookingDetailsExternalMsg.OnOpenCancellationInfo) },
    onUpdateState = { details.dispatch(BookingDetailsExternalMsg.Refresh) },
    onClose = { details.dispatch(BookingDetailsExternalMsg.Close) },
    onBookFlightCertificate = {
      details.dispatch(BookingDetailsExternalMsg.FetchFlightCertificate)
    },
    onBookTicket = { details.dispatch(BookingDetailsExternalMsg.BookAirFlight) },
    onOpenMap = { details.dispatch(BookingDetailsExternalMsg.OpenMap) },
    onHotelInfoClick = { details.dispatch(BookingDetailsExternalMsg.OpenHotelInfo) },
    onOpenHotelConditions = { name ->
      details.dispatch(BookingDetailsExternalMsg.OnOpenHotelConditions(name))
    },
    onOpenMapScreen = { details.dispatch(BookingDetailsExternalMsg.OpenMapScreen) },
    onCopyClick = { details.dispatch(BookingDetailsExternalMsg.OnCopyClick) },
    onAddTravelReason = { details.dispatch(BookingDetailsExternalMsg.OnAddTravelReason) },
    onOpenInfo = { details.dispatch(BookingDetailsExternalMsg.InfoOpened) },
    onTravelPolicyOpened = {
      details.dispatch(BookingDetailsExternalMsg.OnTravelPolicyOpened)
    },
  )

  // Keyed on Unit, so Opened is sent once when DetailsUI enters composition, not on later
  // recompositions. Effects run after composition, so the first frame is drawn from the state held
  // before Opened is handled.
  LaunchedEffect(Unit) {
    details.dispatch(BookingDetailsExternalMsg.Opened)
  }
}

/**
 * Stateless apart from the two remembered dialog flags, so the same layout can be driven by
 * DetailsUI or by test and preview callers.
 */
@Composable
fun DetailsContent(
  state: BookingDetailsViewState,
  onDeleteItem: () -> Unit,
  onAddAnalytics: () -> Unit,
  onAddEmployee: () -> Unit,
  onAddDetails: () -> Unit,
  onOpenConditions: () -> Unit,
  onUpdateState: () -> Unit,
  onClose: () -> Unit,
  onBookFlightCertificate: () -> Unit,
  onBookTicket: () -> Unit,
  onOpenMap: () -> Unit,
  onHotelInfoClick: () -> Unit,
  onOpenHotelConditions: (name: String) -> Unit,
  onOpenMapScreen: () -> Unit,
  onCopyClick: () -> Unit,
  onAddTravelReason: () -> Unit,
  onOpenInfo: () -> Unit,
  onTravelPolicyOpened: () -> Unit,
) {
  // Set to true by the top bar's delete action and back to false by the delete dialog. remember
  // keeps the value across recompositions, but not past this composable leaving composition.
  val visibilityDeleteServiceModalDialog = remember { mutableStateOf(false) }
  // Two paths set this flag to true: the top bar, when deletion is disabled, and the air card's
  // demo callback. DemoModalDialog clears it.
  val visibilityDemoModalDialog = remember { mutableStateOf(false) }

  // The top bar is drawn for every view state, but both dialogs are drawn only in the content
  // branch. A flag set while loading or after a failure therefore stays set and shows its dialog
  // once content arrives.
  DesignSystemScaffold(
    topBar = {
      SolvatecTopBars.TopNavigationLeft(
        title = state.title,
        modifier = Modifier,
        onClick = onClose,
        actions = detailsTopBarActions(
          viewState = state,
          deleteServiceDialogState = visibilityDeleteServiceModalDialog,
          visibilityDemoDialogState = visibilityDemoModalDialog
        )
      )
    },
    backgroundColor = DesignSystemTheme.colors.surface.white
  ) { innerPadding ->
    when (val viewState = state.viewState) {
      is ViewState.Loading -> LoadingState()
      is ViewState.Failure -> ErrorState(viewState.error, onUpdateState)
      is ViewState.ContentViewState -> {
        // The service card is passed in as a composable slot, so MainContent only places it and
        // never looks at the service type.
        MainContent(
          state = viewState,
          onTravelPolicyOpened = onTravelPolicyOpened,
          onAddAnalytics = onAddAnalytics,
          onAddEmployee = onAddEmployee,
          onAddDetails = onAddDetails,
          onAddTravelReason = onAddTravelReason,
        ) {
          // Gets both the content state and the outer state, because AirCard also needs
          // isDemoMode, which lives only on BookingDetailsViewState.
          contextCardContent(
            serviceData = viewState,
            onOpenConditions = onOpenConditions,
            onOpenInfo = onOpenInfo,
            state = state,
            onBookFlightCertificate = onBookFlightCertificate,
            onBookTicket = onBookTicket,
            onCopyClick = onCopyClick,
            onOpenHotelConditions = onOpenHotelConditions,
            onHotelInfoClick = onHotelInfoClick,
            onOpenMap = onOpenMap,
            onOpenMapScreen = onOpenMapScreen,
            visibilityDemoDialogState = visibilityDemoModalDialog,
          )
        }

        // Drawn after MainContent in the same branch so the sheet sits over the content. Its texts
        // come from the current item's removeTitle and removeSubTitle.
        if (visibilityDeleteServiceModalDialog.value) {
          // onPositiveClick only requests the deletion; the dialog itself clears the flag
          // afterwards through onDismissRequest.
          DeleteServiceModalDialog(
            title = viewState.item.removeTitle,
            subTitle = viewState.item.removeSubTitle,
            onDismissRequest = { visibilityDeleteServiceModalDialog.value = false },
            onPositiveClick = { onDeleteItem() },
          )
        }

        if (visibilityDemoModalDialog.value) {
          DemoModalDialog { visibilityDemoModalDialog.value = false }
        }
      }
    }
  }
}

/**
 * The delete action of the top bar: with deletion enabled it opens the delete-service dialog,
 * otherwise the demo dialog.
 */
private fun detailsTopBarActions(
  viewState: BookingDetailsViewState,
  deleteServiceDialogState: MutableState<Boolean>,
  visibilityDemoDialogState: MutableState<Boolean>,
): @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.sw_booking_delete),
    modifier = Modifier.clickable {
      // viewState is the one captured when the top bar recomposed, so the check uses
      // isDeleteEnable from the latest state handed to DetailsContent.
      if (viewState.isDeleteEnable) {
        deleteServiceDialogState.value = true
      } else {
        visibilityDemoDialogState.value = true
      }
    },
    color = DesignSystemTheme.colors.text.primary,
    style = DesignSystemTheme.typography.paragraphL
  )
}

/**
 * Picks the card for the concrete ServiceData subtype; every branch receives its own narrowed data
 * object.
 */
@Composable
private fun contextCardContent(
  serviceData: ViewState.ContentViewState,
  onOpenConditions: () -> Unit,
  onOpenInfo: () -> Unit,
  state: BookingDetailsViewState,
  onBookFlightCertificate: () -> Unit,
  onBookTicket: () -> Unit,
  onCopyClick: () -> Unit,
  onOpenHotelConditions: (String) -> Unit,
  onHotelInfoClick: () -> Unit,
  onOpenMap: () -> Unit,
  onOpenMapScreen: () -> Unit,
  visibilityDemoDialogState: MutableState<Boolean>,
) {
  // Every branch except the hotel card passes onOpenConditions straight through. The hotel card
  // instead gets a lambda that sends data.cancellationPenalties as the name argument of
  // onOpenHotelConditions. Only the train and air cards receive onOpenInfo directly. The air
  // card's demo callback has no message of its own; it sets the demo flag owned by DetailsContent.
  when (val data = serviceData.data) {
    is ViewState.ServiceData.TrainData -> TrainCard(data, onOpenConditions, onOpenInfo)
    is ViewState.ServiceData.TransferData -> TransferCard(data, onOpenConditions)
    is ViewState.ServiceData.TaxiData -> TaxiCard(data, onOpenConditions)
    is ViewState.ServiceData.AeroExpressData -> AeroExpressCard(data, onOpenConditions)
    is ViewState.ServiceData.AirData -> AirCard(
      data,
      serviceData.readOnly,
      state.isDemoMode,
      onBookFlightCertificate,
      onOpenConditions,
      onBookTicket,
      { visibilityDemoDialogState.value = true },
      onOpenInfo
    )
    // The info tap reports the hotel info click first, then that info was opened.
    is ViewState.ServiceData.HotelData -> HotelCard(
      data,
      onCopyClick,
      { onOpenHotelConditions(data.cancellationPenalties) },
      {
        onHotelInfoClick()
        onOpenInfo()
      },
      onOpenMap,
      onOpenMapScreen,
    )
  }
}

/**
 * The sheet's own dismissal and the informer's button both call the same onDismissRequest. Either
 * way the demo flag is cleared and the sheet leaves composition.
 */
@Composable
private fun DemoModalDialog(onDismissRequest: () -> Unit) {
  SolvatecBottomSheetDialogs.Modal(onDismissRequest) {
    SolvatecInformers.Demo(onClick = onDismissRequest)
  }
}

/**
 * Closing the sheet or pressing the outline button only dismisses. The primary button confirms and
 * then dismisses.
 */
@Composable
private fun DeleteServiceModalDialog(
  title: String,
  subTitle: String,
  onDismissRequest: () -> Unit,
  onPositiveClick: () -> Unit,
) {
  SolvatecBottomSheetDialogs.Modal(onDismissRequest) {
    Column(modifier = Modifier.fillMaxWidth()) {
      // Padding is applied only at the end (24dp) and bottom (8dp), so the title block lines up
      // with the sheet's start edge.
      Column(
        modifier = Modifier.padding(
          start = 0.dp,
          top = 0.dp,
          end = 24.dp,
          bottom = 8.dp
        )
      ) {
        Text(
          text = title,
          color = DesignSystemTheme.colors.text.highestContrast,
          style = DesignSystemTheme.typography.titleXS
        )

        Spacer(8.dp)

        Text(
          text = subTitle,
          color = DesignSystemTheme.colors.text.highestContrast,
          style = DesignSystemTheme.typography.bodyM
        )
      }

      Spacer(16.dp)

      // Both buttons carry weight 1f inside a 16dp spacedBy row, so they always get equal widths.
      // On a 328dp-wide row, for example, each gets (328 − 16) / 2 = 156dp.
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
      ) {
        SolvatecButtons.Outline(
          modifier = Modifier.weight(1f),
          text = stringResource(id = R.string.sw_booking_clear_all_services_dialog_negative_action),
          sizes = ButtonSizes.Primary.Large,
          onClick = { onDismissRequest() }
        )

        // The order matters: the deletion callback runs before the flag is cleared, while the
        // dialog's parameters are still current.
        SolvatecButtons.Primary(
          modifier = Modifier.weight(1f),
          text = stringResource(id = R.string.sw_booking_clear_all_services_dialog_positive_action),
          sizes = ButtonSizes.Primary.Large,
          onClick = {
            onPositiveClick()
            onDismissRequest()
          }
        )
      }
    }
  }
}

/**
 * Takes the service card as a slot and the rest of the screen from ContentViewState. The callbacks
 * are handed unchanged to MiniCard, with onAddDetails passed as its onAddDetail.
 */
@Composable
fun MainContent(
  state: ViewState.ContentViewState,
  onTravelPolicyOpened: () -> Unit,
  onAddAnalytics: () -> Unit,
  onAddEmployee: () -> Unit,
  onAddDetails: () -> Unit,
  onAddTravelReason: () -> Unit,
  contextCard: @Composable () -> Unit,
) {
  val scrollState = rememberScrollState()
  // The attention informer starts expanded, and each arrow tap flips this flag; it resets only if
  // MainContent leaves composition.
  val attentionExpanded = remember { mutableStateOf(true) }

  Column(
    modifier = Modifier
      .fillMaxSize(),
  ) {
    Column(
      modifier = Modifier
        .fillMaxWidth(),
    ) {
      // The weight lets the scrolling part take whatever height the divider and summary leave,
      // which keeps those two at the bottom. Because padding comes after verticalScroll, the 16dp
      // inset scrolls together with the cards.
      Column(
        modifier = Modifier
          .verticalScroll(scrollState)
          .padding(16.dp)
          .weight(1f)
      ) {
        // The service card comes first, then a 16dp gap, then MiniCard with the item's selections
        // and the travel policy errors as its attention text.
        contextCard()
        Spacer(16.dp)
        MiniCard(
          item = state.item,
          attentionText = state.travelPolicyErrors,
          onTravelPolicyOpened = onTravelPolicyOpened,
          onAddAnalytics = onAddAnalytics,
          onAddEmployee = onAddEmployee,
          onAddDetail = onAddDetails,
          onAddTravelReason = onAddTravelReason,
        )
      }

      SolvatecOthers.Divider()

      Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
      ) {

        // The informer appears only when attention is non-null. Its single item is always the
        // fixed sw_booking_ticket_attention string, whatever the attention value holds.
        state.attention?.let {
          SolvatecInformers.Attention(
            expanded = attentionExpanded.value,
            onArrowClick = { attentionExpanded.value = attentionExpanded.value.not() },
            items = listOf(stringResource(id = R.string.sw_booking_ticket_attention))
          )
        }

        // The label's weight 1f pushes the price to the end of the row. Alignment.Top keeps both
        // texts on the first line if the label wraps.
        Row(
          verticalAlignment = Alignment.Top,
        ) {
          Text(
            text = stringResource(R.string.sw_booking_summ),
            modifier = Modifier.weight(1f),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleL,
          )
          Text(
            text = state.price,
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleL
          )
        }
      }
    }
  }
}

/**
 * Centres the circular loader inside the full area, inset by 16dp.
 */
@Composable
fun LoadingState() {
  Box(
    modifier = Modifier
      .padding(16.dp)
      .fillMaxSize(),
    contentAlignment = Alignment.Center,
  ) {
    SolvatecLoaderes.Circular()
  }
}

/**
 * NO_CONNECTION shows the no-connection texts, while ERROR and NO_DATA share the loading-failed
 * texts. Every variant's button calls onUpdateState, which DetailsUI maps to Refresh.
 */
@Composable
fun ErrorState(
  error: NetworkFailure,
  onUpdateState: () -> Unit,
) {
  Box(
    modifier = Modifier
      .padding(16.dp)
      .fillMaxSize(),
    contentAlignment = Alignment.Center,
  ) {
    when (error) {
      NetworkFailure.NO_CONNECTION -> SolvatecInformers.InternetError(
        title = stringResource(id = commonR.string.no_connection_title),
        text = stringResource(id = commonR.string.no_connection_description),
        buttonText = stringResource(id = commonR.string.update),
        onButtonClick = onUpdateState
      )

      NetworkFailure.ERROR,
      NetworkFailure.NO_DATA -> SolvatecInformers.InternetError(
        title = stringResource(id = commonR.string.loading_failed_title),
        text = stringResource(id = commonR.string.loading_failed_description),
        buttonText = stringResource(id = commonR.string.update),
        onButtonClick = onUpdateState
      )
    }
  }
}

/**
 * Previews wrap the states in SolvatecTheme so the DesignSystemTheme colours and typography they
 * read resolve.
 */
@Preview(showBackground = true)
@Composable
private fun LoadingPreview() {
  SolvatecTheme {
    LoadingState()
  }
}

@Preview(showBackground = true)
@Composable
private fun ErrorPreview() {
  SolvatecTheme {
    // The empty retry lambda makes the preview's button a no-op.
    ErrorState(NetworkFailure.ERROR) {  }
  }
}

@Preview(showBackground = true)
@Composable
private fun NoInternetPreview() {
  SolvatecTheme {
    ErrorState(NetworkFailure.NO_CONNECTION) { }
  }
}

/**
 * Builds a sample TrainData and passes a TrainCard with no-op callbacks straight into
 * MainContent's slot, skipping contextCardContent. With attention null and no travel policy
 * errors, neither the attention informer nor any policy warning appears.
 */
@Preview(showBackground = true)
@Composable
private fun MainPreview() {
  val serviceData = ViewState.ServiceData.TrainData(
    name = "Поезд 052Й | Сура",
    departure = ViewState.ServiceData.TrainData.Route(
      city = "Петропавловск-Камчатский",
      station = "Петропавловский вокзал",
      date = "07 mar, mon",
      time = "13:00"
    ),
    arrival = ViewState.ServiceData.TrainData.Route(
      city = "Петропавловск-Камчатский",
      station = "Петропавловский вокзал",
      date = "07 mar, mon",
      time = "13:00"
    ),
    duration = "23 ч 45 мин",
    car = ViewState.ServiceData.TrainData.Car(
      name = "02 Купе",
      type = "(2Л)"
    ),
    place = setOf(
      ViewState.ServiceData.TrainData.Place("23", "(нижнее)")
    ),
    services = listOf(
      ViewState.ServiceData.TrainData.Service(DetailsModel.DetailIcon.BIO_WC, "info")
    ),
    sheetInfo = ViewState.ServiceData.TrainData.Info(
      title = "Поезд 052Й | Сура",
      departureDate = "пн, 07.03.2023 в 13:00 (время местное)",
      arrivalDate = "вт, 12.03.2023 в 12:45 (время местное)",
      null,
      emptyList(),
    )
  )

  // The price is passed as the already formatted string that the summary row shows as is. The item
  // enables the analytics button and employee selection and carries one valid employee.
  SolvatecTheme {
    MainContent(
      state = ViewState.ContentViewState(
        serviceData,
        price = "10",
        item = ViewState.ContentViewState.ServiceItem(
          id = 0,
          selectAnalyticCount = null,
          selectAnalyticNumber = 0,
          selectDetailsCount = null,
          selectedEmployeeCount = null,
          selectedEmployee = listOf(
            MiniCardModel.Employee(value = "a", valid = true),
          ),
          isShowAnalyticButton = true,
          isShowEmployeeButton = false,
          isShowDetailsButton = false,
          detailsAvailable = false,
          employeesAvailable = true,
          analyticsAvailable = true,
          removeTitle = "",
          removeSubTitle = "",
          reasonAvailable = true,
          reason = "",
        ),
        travelPolicyErrors = listOf(),
        attention = null,
        readOnly = false,
      ),
      contextCard = { TrainCard(serviceData, {}, {}) },
      onTravelPolicyOpened = {},
      onAddAnalytics = {},
      onAddEmployee = {},
      onAddDetails = {},
      onAddTravelReason = {},
    )
  }

}

/*
 * Hosts the air search result flow on top of a view model: it collects uiState, asks for the first
 * fetch once, and reacts to one-time effects by retrying or navigating. The status in uiState
 * decides what is drawn: a progress view while loading, either the cheapest-flight picker or the
 * full result content on success, and an error screen built from the exception kind on failure.
 * Every close or error button ends in nav.navigateUp except the button for network errors, which
 * sends the error's action back to the view model. The preview renders SearchResultSuccess with
 * one sample ticket and empty callbacks.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.result.feature.ResultExternalMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultInternalMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.launch
import stg.datetime.datetime.toLocalDateTime
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import stg.design.theme.DesignSystemScaffold
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.common.body1
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.common.gray
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.internal.entities.Connections
import kotlinx.datetime.LocalDate
import androidx.compose.runtime.MutableState
import com.solvatec.core.design_system.common.solvatecShapes
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import com.solvatec.core.design_system.common.body2
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvatec.core.design_system.common.available
import com.solvatec.core.design_system.common.stroke
import androidx.compose.foundation.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.mark
import androidx.compose.material.FloatingActionButton
import com.solvatec.core.design_system.common.tertiary

/*
* Screens of the result list written against a view-model and navigation API that the app does not
* have (hiltViewModel, LocalNav, AirSearchResultViewModel), and a preview written against an older
* ResultViewState. Nothing calls them; the file stays out of the build.
*/

@Suppress("DuplicatedCode")
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun AirSearchResultScreen(
    viewModel: AirSearchResultViewModel = hiltViewModel()
) {
    // nav is read from the composition local once and serves every navigation branch below,
    // including the close actions passed as nav::navigateUp.
    val nav = LocalNav.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // uiState stops updating in the background and resumes with the latest value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Runs once while this screen stays in composition. If the screen leaves composition and comes
    // back, the fetch is sent again.
    LaunchedEffect(Unit) {
        viewModel.handleIntent(AirSearchResultIntent.InitialFetch)
    }
    // uiEffect is handed to HandleFlow together with this callback. Each nav action it delivers
    // either resends the initial fetch or navigates to the detail or return-flight route, and the
    // when has no else branch.
    HandleFlow(
        uiEffect = viewModel.uiEffect,
        onNavigateClick = {
            when (it) {
                is AirSearchResultNavAction.RetryResponse -> {
                    // Retry reuses the initial-fetch intent, so a retry goes through the same path
                    // as the first load.
                    viewModel.handleIntent(AirSearchResultIntent.InitialFetch)
                }

                is AirSearchResultNavAction.NavigateToDetail -> {
                    // Tapping a cheapest flight also reaches this route, but directly from the
                    // click rather than through an effect.
                    nav.navigateTo(AirNavigation.Detail.route)
                }

                is AirSearchResultNavAction.NavigateToReturnFlight -> {
                    // Within this screen, the return-flight route is reached only through this
                    // effect.
                    nav.navigateTo(AirNavigation.ReturnFlightsByCoroutine.route)
                }
            }
        },
    )
    // Any other status draws nothing.
    when (uiState.status) {
        is UiStatus.Loading -> {
            // While loading, closing just pops back and sends no intent to the view model.
            SearchResultProgress(
                onClose = nav::navigateUp
            )
        }

        is UiStatus.Success -> {
            // Only a round trip still on its outbound leg shows the cheapest-flight picker.
            // One-way searches and the return leg fall through to the full result content.
            if (uiState.isRoundTrip && !uiState.isReturnFlight) {
                // The selection intent is sent before navigating to detail.
                CheapestFlightScreen(
                    flights = uiState.cheapestFlights.toList(),
                    currentView = uiState.currentCheapestView,
                    onClose = nav::navigateUp,
                    onViewChange = {
                        viewModel.handleIntent(AirSearchResultIntent.ChangeCheapestView(it))
                    },
                    onClickNext = {
                        viewModel.handleIntent(AirSearchResultIntent.ToggleReturnFlight)
                    },
                    onClick = {
                        viewModel.handleIntent(
                            AirSearchResultIntent.ToggleFlight(isReturnFlight = false, it)
                        )
                        nav.navigateTo(AirNavigation.Detail.route)
                    }
                )
            } else {
                // The content receives the whole view model rather than state and separate
                // callbacks.
                AirSearchResultContent(viewModel)
            }
        }

        is UiStatus.Error -> {
            // An error status with no error object renders nothing. The early return ends the
            // whole composable.
            if (uiState.error == null) {
                return
            }
            // Re-read with !! because the delegated uiState property does not smart-cast after the
            // null check.
            val error = uiState.error!!
            // Unknown, data and client errors all map to the same DATA screen. Only policy errors
            // carry their message. The network screen offers retry only when the action is RETRY.
            val errorType = when (error) {
                is StwException.UnknownException -> AppErrorType.DATA
                is StwException.DataException -> AppErrorType.DATA
                is StwException.ClientException -> AppErrorType.DATA
                is StwException.ServerException -> AppErrorType.Server()
                is StwException.PolicyException -> AppErrorType.Can(error.message)
                is StwException.NetworkException ->
                    AppErrorType.Network(
                        error.action == StwException.ActionType.RETRY
                    )
            }
            // Only network errors stay on this screen, handing their action and message back to
            // the view model. All other kinds close it with navigateUp. Example: a ServerException
            // shows AppErrorType.Server() and the button pops back, while a NetworkException with
            // action RETRY shows Network(true) and the button sends StwExceptionAction(RETRY, its
            // message).
            ErrorScreen(
                type = errorType,
                onClickButton = {
                    when (error) {
                        is StwException.NetworkException -> {
                            // The action is forwarded unchanged even when it is not RETRY, the
                            // case in which Network(false) was shown.
                            viewModel.handleIntent(
                                AirSearchResultIntent.StwExceptionAction(
                                    error.action,
                                    error.message
                                )
                            )
                        }

                        else -> {
                            nav.navigateUp()
                        }
                    }
                }
            )
        }

        else -> {}
    }
}

/**
 * Preview only: showBackground gives it a plain background in the IDE preview, and every callback
 * is an empty lambda, including onOpenTicket, which takes two arguments. The sample ticket fills
 * both legs: each schedule is a list of a date string and a time-range string, and each flight
 * route packs origin, duration and destination into one string split by newlines.
 */
@Composable
@Preview(showBackground = true)
private fun SearchResultSuccessPreview() {
    // The preview fills only filterTickets, so every other field of the view state keeps its
    // default value.
    SearchResultSuccess(
        viewState = ResultViewState(
            filterTickets = listOf(
                ResultViewState.Ticket(
                    name = "Аэрофлот",
                    cost = "от 21 877 ₽",
                    schedule = listOf("12 апр, пт", "10:45-13:30"),
                    flightRoute = "Екатеринбург\n1 час 45 мин.\nМосква",
                    scheduleReturn = listOf("13 апр, сб", "17:30-19:15"),
                    flightRouteReturn = "Москва\n3 часа 55 мин.\nЕкатеринбург",
                )
            ),
        ),
        onSelectAirportFrom = {},
        onSelectAirportTo = {},
        onSelectInDate = {},
        onSelectOutDate = {},
        onCleanCalendarBack = {},
        onSelectEmployeesCount = {},
        onSelectTariffType = {},
        onRequestAirports = {},
        onSearchTickets = {},
        onExchangeSelectAirports = {},
        onSelectConnections = {},
        onSelectBaggageStatus = {},
        onSelectTicketRefundStatus = {},
        onOpenTicket = { _, _ -> },
        onOpenFilter = {},
        onFilterClear = {},
        onInformationShow = {},
        onEmptyTickets = {},
        onOpenScreen = {},
    )
}

package com.solvatec.feature.air_search.internal.result

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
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

@Suppress("DuplicatedCode")
@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun AirSearchResultScreen(
    viewModel: AirSearchResultViewModel = hiltViewModel()
) {
    val nav = LocalNav.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Runs once while this screen stays in composition. If the screen leaves composition and comes
    // back, the fetch is sent again.
    LaunchedEffect(Unit) {
        viewModel.handleIntent(AirSearchResultIntent.InitialFetch)
    }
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
                    nav.navigateTo(AirNavigation.Detail.route)
                }

                is AirSearchResultNavAction.NavigateToReturnFlight -> {
                    nav.navigateTo(AirNavigation.ReturnFlightsByCoroutine.route)
                }
            }
        },
    )
    // Any other status draws nothing.
    when (uiState.status) {
        is UiStatus.Loading -> {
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
            ErrorScreen(
                type = errorType,
                onClickButton = {
                    when (error) {
                        is StwException.NetworkException -> {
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

@Composable
private fun SearchResultProgress(
    onClose: () -> Unit
) {
    // The bar is driven by a timer, not by search progress. One sweep from 0 to 1 takes 100 s,
    // then it restarts from 0. The easing rises quickly and then slows. At the 50 s midpoint the
    // curve gives about 0.64 of the bar.
    val progressAnimation by rememberInfiniteTransition("").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                easing = CubicBezierEasing(.1f,.69f,.9f,.69f)
            )
        ),
        label = ""
    )
    DesignSystemScaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
                ) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.find_plane_1),
                    contentDescription = null
                )

                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.air_searching),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4
                )
                Spacer(32.dp)
                LinearProgressIndicator(
                    progress = progressAnimation,
                    modifier = Modifier
                        .height(6.dp)
                        .width(240.dp)
                        .clip(SolvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary,
                )
                Spacer(32.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel only navigates up. No intent is sent to the view model from here.
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent,
                        ),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.label_cancel),
                                style = SolvatecTheme.typography.h5
                            )
                            Spacer(10.dp)
                            Icon(
                                imageVector = StwIcons.Close,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }
                }
            }

        }
    }
}

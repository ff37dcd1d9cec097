/*
 * Runs a two-screen Decompose stack that opens on the aeroexpress search screen and pushes a
 * result screen when the search feature reports a query. The result screen is built only from the
 * parameters stored in its `Screen.Result` configuration. Its choices do not come back as a return
 * value. They are sent as `SearchInputEvent`s through the shared `inputEvent` flow, which the
 * search feature beneath it receives as its `input`. Leaving the result screen, by its cancel
 * callback or the system back button, pops the stack back to search.
 */
package com.solvatec.presentation.coordinators.home.aeroexpress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.AeroexpressFeatureScope
import com.solvatec.feature.aeroexpress_search.internal.entities.PricingBody
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultFeatureContext
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchInputEvent
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Suppress("LongParameterList")
class OldAeroexpressCoordinator(
    componentContext: ComponentContext,
    private val aeroexpressFeatureScope: AeroexpressFeatureScope,
    private val onUpdateBadge: () -> Unit,
    private val onClose: () -> Unit,
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {
    /**
     * With no replay and no subscribers, `tryEmit` drops events instead of storing them. With a
     * subscriber, one undelivered event is buffered, and a newer event replaces it under
     * `DROP_OLDEST`, so `tryEmit` never suspends or fails from a full buffer.
     */
    private val inputEvent = MutableSharedFlow<SearchInputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val navigation: StackNavigation<Screen> = SafeStackNavigation()

    /**
     * The Search entry stays under Result, so the search feature stays alive and can collect the
     * `inputEvent` messages sent by the result screen. Configurations are saved with
     * `Screen.serializer()` under the key "PrimaryRouter", and back presses pop the top entry.
     */
    private val stack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.Search,
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createChild,
    )

    @Composable
    override fun Render() {
        // `subscribeAsState` turns the stack `Value` into Compose state, so pushes and pops
        // recompose this block.
        val childStack by stack.subscribeAsState()
        Children(stack = childStack) {
            // Each child instance is the `UiComposeProvider` built in `createChild`, and calling
            // its value draws that screen.
            it.instance.value()
        }
    }

    @Suppress("LongMethod")
    private fun createChild(
        config: Screen,
        componentContext: ComponentContext,
    ): UiComposeProvider {
        // The `when` covers both subclasses of the sealed `Screen` class, so a new screen type
        // must get a branch here.
        return when (config) {
            Screen.Search -> {
                // The trailing lambda runs when the search feature emits a search event and copies
                // every field into a new `Result` configuration. `pushNew` does nothing if an
                // equal configuration is already on top, so a repeated identical event adds no
                // second result screen.
                val feature = aeroexpressFeatureScope.createAeroexpressFeature(
                    componentContext = componentContext,
                    input = inputEvent.asSharedFlow(),
                    onUpdateBadge = onUpdateBadge,
                    onClose = onClose,
                ) { event ->
                    navigation.pushNew(
                        Screen.Result(
                            route = event.route,
                            routeList = event.routeList,
                            checkInDate = event.checkInDate,
                            checkOutDate = event.checkOutDate,
                            employeesCount = event.employeesCount,
                            tariffType = event.tariffType,
                            tariffTypeList = event.tariffTypeList,
                            body = event.body,
                        ),
                    )
                }

                UiComposeProvider { feature.Render() }
            }

            is Screen.Result -> {
                // The result feature gets its parameters only from the restored `config`, so it
                // can be rebuilt after state restoration without the search feature.
                val feature = aeroexpressFeatureScope.createAeroexpressResultFeature(
                    componentContext = componentContext,
                    featureContext = ResultFeatureContext(
                        route = config.route,
                        routeList = config.routeList,
                        checkInDate = config.checkInDate,
                        checkOutDate = config.checkOutDate,
                        employeesCount = config.employeesCount,
                        tariffType = config.tariffType,
                        tariffTypeList = config.tariffTypeList,
                        body = config.body,
                    ),
                    onCancel = navigation::pop,
                    onResult = { inputEvent.tryEmit(SearchInputEvent.InputResultOperation(it)) },
                    onSelectRoute = { inputEvent.tryEmit(SearchInputEvent.InputSelectRoute(it)) },
                    onSelectInDate = { inputEvent.tryEmit(SearchInputEvent.InputSelectInDate(it)) },
                    onSelectOutDate = { inputEvent.tryEmit(SearchInputEvent.InputSelectOutDate(it)) },
                    onSelectEmployeesCount = { inputEvent.tryEmit(SearchInputEvent.InputSelectEmployeesCount(it)) },
                    onSelectTariffType = { inputEvent.tryEmit(SearchInputEvent.InputSelectTariffType(it)) },
                    onToCart = { inputEvent.tryEmit(SearchInputEvent.InputToCart(it)) },
                )

                UiComposeProvider { feature.Render() }
            }
        }
    }

    /**
     * Every field of `Result` is saved with the navigation state, so each added field needs a
     * serializable type. `LocalDateTime` gets an explicit ISO-8601 serializer, and `checkOutDate`
     * may be null.
     */
    @Serializable
    internal sealed class Screen {
        @Serializable
        data object Search : Screen()

        @Serializable
        data class Result(
            val route: String,
            val routeList: List<SearchState.Route>,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkInDate: LocalDateTime,
            @Serializable(with = LocalDateTimeISO8601Serializer::class)
            val checkOutDate: LocalDateTime?,
            val employeesCount: Int,
            val tariffType: TariffType,
            val tariffTypeList: List<TariffType>,
            val body: List<PricingBody>,
        ) : Screen()
    }
}

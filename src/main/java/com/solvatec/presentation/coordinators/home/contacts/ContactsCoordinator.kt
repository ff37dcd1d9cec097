/*
 * Shows the contacts screen from ContactsFeatureApi and wires each of its callbacks to a side
 * effect, an analytics event, or both. Demo mode is read from AccountStore as Compose state, so
 * the screen recomposes when it changes. Chat opens through ChatService, Telegram and VKontakte
 * links go out through DeepLinkStore, and closing is handed back to the caller. Every event
 * carries the entry point from Params.from, which ContactsAnalyticEvent turns into a string
 * parameter.
 */
package com.solvatec.presentation.coordinators.home.contacts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.chat.ChatService
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.feature.contacts.ContactsFeatureApi
import kotlinx.coroutines.launch
import stg.coordinator.NavigationCoordinatable
import today.solvatec.core.entity_store.stores.AccountStore

class ContactsCoordinator(
    componentContext: ComponentContext,
    private val params: Params,
    private val accountStore: AccountStore,
    private val deepLinkStore: DeepLinkStore,
    private val contactsFeatureApi: ContactsFeatureApi,
    private val chatService: ChatService,
    private val analyticsService: AnalyticsService
) : NavigationCoordinatable by NavigationCoordinatable(componentContext = componentContext) {

    /**
     * The value in from is attached to every event this coordinator logs, and onClose is passed to
     * the screen unchanged, so the caller decides what closing does.
     */
    data class Params(
        val from: ContactsAnalyticEvent.Companion.ConnectNavigation,
        val onClose: () -> Unit,
    )

    @Composable
    override fun Render() {
        /**
         * Collected as Compose state, so a change in demo mode recomposes Render and passes the
         * new flag to the screen.
         */
        val isDemoMode by accountStore.observeDemoModeOrDefault().collectAsState()

        /**
         * Each analytics call runs in its own coroutine on coroutineScope, so the click handlers
         * return without waiting for logging; the chat, Telegram and VKontakte handlers do their
         * side effect before launching any logging.
         */
        contactsFeatureApi.Render(
            isDemoMode = isDemoMode,
            onChat = {
                chatService.present()
                coroutineScope.launch { analyticsService.log(ContactsAnalyticEvent.IntercomPressed(params.from)) }
                coroutineScope.launch { analyticsService.log(ContactsAnalyticEvent.IntercomOpened(params.from)) }
            },
            onTelegram = {
                deepLinkStore.tryEmit(DeepLink.ExternalLink.Telegram)
                coroutineScope.launch { analyticsService.log(ContactsAnalyticEvent.TelegramPressed(params.from)) }
            },
            onVkontakte = {
                deepLinkStore.tryEmit(DeepLink.ExternalLink.VKontakte)
                coroutineScope.launch { analyticsService.log(ContactsAnalyticEvent.VkPressed(params.from)) }
            },
            onClose = params.onClose,
            onOpened = { coroutineScope.launch { analyticsService.log(ContactsAnalyticEvent.Opened(params.from)) } },
            onMail = { coroutineScope.launch { analyticsService.log(ContactsAnalyticEvent.MailPressed(params.from)) } },
            onCall = { coroutineScope.launch { analyticsService.log(ContactsAnalyticEvent.CallPressed(params.from)) } },
        )
    }

    /**
     * Seven event types, each mapped in input to an event name and a single connectNavigation
     * parameter.
     */
    sealed class ContactsAnalyticEvent : AnalyticEvent {
        companion object {
            /**
             * Declared inside the companion object, which is why Params refers to it as
             * ContactsAnalyticEvent.Companion.ConnectNavigation.
             */
            enum class ConnectNavigation {
                HOME,
                PROFILE,
                HOME_CONNECT;

                /**
                 * The when is exhaustive over the enum, so a new constant will not compile until
                 * it gets a string here; for example HOME_CONNECT becomes "homeConnect".
                 */
                fun toAnalytic(): String = when(this) {
                    HOME -> "home"
                    HOME_CONNECT -> "homeConnect"
                    PROFILE -> "profile"
                }
            }
        }

        data class IntercomOpened(val connectNavigation: ConnectNavigation) : ContactsAnalyticEvent()
        data class Opened(val connectNavigation: ConnectNavigation) : ContactsAnalyticEvent()
        data class TelegramPressed(val connectNavigation: ConnectNavigation) : ContactsAnalyticEvent()
        data class CallPressed(val connectNavigation: ConnectNavigation) : ContactsAnalyticEvent()
        data class MailPressed(val connectNavigation: ConnectNavigation) : ContactsAnalyticEvent()
        data class VkPressed(val connectNavigation: ConnectNavigation) : ContactsAnalyticEvent()
        data class IntercomPressed(val connectNavigation: ConnectNavigation) : ContactsAnalyticEvent()

        /**
         * A getter, so the EventInput is built anew on each read; the when covers every sealed
         * subclass, so a new event type needs its own branch. Example: TelegramPressed(PROFILE)
         * yields the event "connect_telegram_button_pressed" with connectNavigation set to
         * "profile".
         */
        override val input: EventInput
            get() = when (this) {
                // The intercom screen is always reported as opened from the connect screen
                is IntercomOpened -> event(
                    "intercon_screen_opened",
                    params = mapOf("connectNavigation" to "homeConnect")
                )
                is Opened -> event(
                    "connect_screen_opened",
                    params = mapOf("connectNavigation" to connectNavigation.toAnalytic())
                )
                is TelegramPressed -> event(
                    "connect_telegram_button_pressed",
                    params = mapOf("connectNavigation" to connectNavigation.toAnalytic())
                )
                is CallPressed -> event(
                    "connect_call_button_pressed",
                    params = mapOf("connectNavigation" to connectNavigation.toAnalytic())
                )
                is MailPressed -> event(
                    "mail_button",
                    params = mapOf("connectNavigation" to connectNavigation.toAnalytic())
                )
                is VkPressed -> event(
                    "connect_VK_button_pressed",
                    params = mapOf("connectNavigation" to connectNavigation.toAnalytic())
                )
                is IntercomPressed -> event(
                    "connect_intercon",
                    params = mapOf("connectNavigation" to connectNavigation.toAnalytic())
                )
            }
    }
}

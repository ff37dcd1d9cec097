/*
 * Builds the handler that carries out each TicketEffect. The two network effects send a request
 * and pass its result to dispatch, wrapped in a TicketInternalMsg, so the store learns the
 * outcome. Output, notification and analytic effects go straight to the given callback or service
 * and dispatch nothing.
 */
@file:JvmName("TicketEffectKt")

package today.solvatec.air_search.ticket.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import today.solvatec.air_search.common.network.AirSearchEndpoint

@JvmName(name = "ticketEffectHandler")
fun ticketEffectHandler(
  networkService: NetworkService,
  inAppNotificationService: InAppNotificationService,
  analyticsService: AnalyticsService,
  output: (TicketOutputEvent) -> Unit,
): EffectHandler<TicketEffect, TicketInternalMsg> {
  return object : EffectHandler<TicketEffect, TicketInternalMsg> {
    override suspend fun invoke(scope: CoroutineScope, effect: TicketEffect, dispatch: Dispatch<TicketInternalMsg>) {
      // Each of the five TicketEffect subclasses has exactly one branch here, so a new subclass
      // needs its own branch.
      when (effect) {
        is TicketEffect.FetchTicket -> {
          // The response goes unchanged into CompletedFetchTicket, so the update step sees it as
          // returned.
          dispatch.invoke(TicketInternalMsg.CompletedFetchTicket(networkService.request(AirSearchEndpoint.getTicketDetail(effect.searchId, effect.ticketId))))
        }
        is TicketEffect.AddToCart -> {
          dispatch.invoke(TicketInternalMsg.CompletedAddToCart(networkService.request(AirSearchEndpoint.addToCart(effect.item))))
        }
        is TicketEffect.SendOutputEvent -> {
          output(effect.event)
        }
        is TicketEffect.SendNotification -> {
          inAppNotificationService.send(effect.message)
        }
        is TicketEffect.SendAnalytic -> {
          analyticsService.log(effect.event)
        }
      }
    }
  }
}

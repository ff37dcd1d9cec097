/*
 * Declares a generic contract for sending typed actions, analytic properties and logged events,
 * each as a suspending call.
 */
package stg.analytics.provider

import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty

interface AnalyticProvider<Action> {

    suspend fun dispatch(action: Action)

    suspend fun property(property: AnalyticProperty)

    suspend fun log(event: AnalyticEvent)

}

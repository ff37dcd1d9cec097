/*
 * Logs each analytics event, property and action as one info-level logcat line under a single tag.
 * Events and properties are first built through their suspending create calls. Every value prints
 * its string form plus a type label from typeName.
 */
package stg.analytics.console

import android.util.Log
import stg.analytics.asString
import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty
import stg.analytics.provider.AnalyticProvider

/**
 * A simple analytics logger that writes events and properties to logcat.
 */
public class AnalyticConsoleProvider<Action> : AnalyticProvider<Action> {

    override suspend fun log(event: AnalyticEvent) {

        val event = event.create()

        val name = "name = ${event.name}"

        // Null when there are no parameters, so the join below drops the section: an event "open"
        // with no params logs "Event: name = open".
        val parameters = if (event.params.isEmpty()) null else "parameters = [" +
            event.params.entries.joinToString(", " ) { (key, value) ->
                "$key = ${value.asString} (Type: ${value.typeName()})"
            } + "]"


        Log.i(LOG_TAG, "Event: ${listOfNotNull(name, parameters).joinToString(", ")}")
    }

    override suspend fun property(property: AnalyticProperty) {

        val property = property.create()

        Log.i(LOG_TAG, "Property: ${property.name} = ${property.value.asString} (Type: ${property.value.typeName()})")
    }

    override suspend fun dispatch(action: Action) {

        Log.i(LOG_TAG, "Action: $action")
    }

    private companion object {

        private const val LOG_TAG = "Analytics"
    }
}

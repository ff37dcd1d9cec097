package stg.analytics.firebase

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import stg.analytics.AnalyticsValueType
import stg.analytics.asString
import stg.analytics.event.AnalyticEvent
import stg.analytics.property.AnalyticProperty
import stg.analytics.provider.AnalyticProvider

/**
 * Firebase provider.
 *
 * @property prefix prefix class - must meet the guidelines of firebase
 * @property perform return the function implement on [FirebaseAnalytics] lambda
 */

internal class AnalyticFirebaseProvider<Action>(
    private val prefix: String,
    private val perform: suspend FirebaseAnalytics.(Action) -> Unit
) : AnalyticProvider<Action> {

    /**
     * With PUBLICATION mode, concurrent first calls may each run the initializer, but only the
     * first result is kept and every caller then sees that one instance.
     */
    private val firebase : FirebaseAnalytics by lazy(LazyThreadSafetyMode.PUBLICATION) {
        Firebase.analytics
    }

    override suspend fun log(event:  AnalyticEvent) {
        val (name, param) = event.create()
        // An event with no parameters is logged with a null bundle, not an empty one.
        val bundle = if (param.isEmpty())  null
        else {
            // Distinct keys can clean to the same name, such as "a b" and "a_b". mapKeys then
            // keeps only the later entry's value.
            param
                .mapKeys { convertNameParam(prefix, it.key) }
                .let {  params ->
                    Bundle().apply {
                        params.forEach { item ->
                            val (key, value) = item
                            // Numbers are always stored as Double. Only String values are
                            // truncated, to 100 characters.
                            when (value) {
                                is AnalyticsValueType.Bool ->   putBoolean(key, value.value)
                                is AnalyticsValueType.Number -> putDouble(key, value.value)
                                is AnalyticsValueType.String -> putString(key, value.value.maximumLength(100))
                            }
                        }
                    }
                }
        }
        firebase.logEvent(convertNameEvent(prefix, name), bundle)
    }

    override suspend fun property(property: AnalyticProperty) {
        val (name, value) = property.create()
        // The value is sent as text cut to 36 characters, whatever its original type.
        firebase.setUserProperty(convertNameProperty(prefix, name), value.asString.maximumLength(36))
    }

    override suspend fun dispatch(action: Action) {
        firebase.perform(action)
    }
}


/**
 * **Guidelines belows**:
 * - added prefix class.
 * - text must not contain spaces, you must replace it with "_".
 * */
internal fun convertNameEvent(prefix: String, name: String): String {
    // The prefix is added before truncation, so it uses part of the 40 characters. Prefix "app"
    // and name " add to cart! " give "app_add_to_cart".
    return name
        .trim()
        .replace(Regex("[^\\d|\\w|\\s]+"), "") // Removes all characters except letters, digits, underscores, whitespace and '|'
        .trim()
        .replace(Regex("\\s+"), "_") // replace any whitespaces with an underscore in between words.
        .let { "${prefix}_$it" } // event names always get the prefix
        .maximumLength(40)
}

internal fun convertNameParam(prefix: String, name: String): String {
    return name
        .trim()
        .replace(Regex("[^\\d|\\w|\\s]+"), "") // Removes all characters except letters, digits, underscores, whitespace and '|'
        .trim()
        .replace(Regex("\\s+"), "_") // replace any whitespaces with an underscore in between words.
        .addPrefixWithCondition("${prefix}_") {
            // The prefix is only added to names that start with a reserved prefix. With prefix
            // "app", "ga_source" becomes "app_ga_source" and "source" stays "source".
            it.startsWith("firebase_") || it.startsWith("google_") || it.startsWith("ga_")
        }
        .maximumLength(40)
}

internal fun convertNameProperty(prefix: String, name: String): String {
    return name
        .trim()
        .replace(Regex("[^\\d|\\w|\\s]+"), "") // Removes all characters except letters, digits, underscores, whitespace and '|'
        .trim()
        .replace(Regex("\\s+"), "_") // replace any whitespaces with an underscore in between words.
        .addPrefixWithCondition("${prefix}_") {
            it.startsWith("firebase_") || it.startsWith("google_") || it.startsWith("ga_")
        }
        .maximumLength(24)
}


private fun String.addPrefixWithCondition(
    prefix: String,
    conditionBlock: (String) -> Boolean,
): String =  if (conditionBlock.invoke(this)) prefix + this else this

/**
 * Counts UTF-16 chars, and a string that already fits is returned unchanged.
 */
internal fun String.maximumLength(max: Int) = if (max < this.length) substring(0, max) else this

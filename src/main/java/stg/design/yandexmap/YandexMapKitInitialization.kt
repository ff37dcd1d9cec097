/*
 * Passes the API key to MapKitFactory and then initializes it with the application context, in
 * that order.
 */
package stg.design.yandexmap

import android.content.Context
import com.yandex.mapkit.MapKitFactory

/**
 * Sets the key before MapKit starts; call once per process, before any map is shown.
 */
fun yandexMapKitInitialization(applicationContext: Context, apiKey: String) {
    MapKitFactory.setApiKey(apiKey)
    MapKitFactory.initialize(applicationContext)
}

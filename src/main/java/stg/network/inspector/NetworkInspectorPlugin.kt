/*
 * Provides an OkHttpPlugin built from an Application, for registration through
 * OkHttpEngineBuilder.addPlugin.
 */
package stg.network.inspector

import android.app.Application
import okhttp3.OkHttpClient
import stg.network.okhttp.OkHttpPlugin

public class NetworkInspectorPlugin(application: Application) : OkHttpPlugin {

    // Leaves the client builder unchanged.
    override fun OkHttpClient.Builder.configure() {
    }
}

/*
 * Reports the transports of the device's active network as a map of named boolean flags. It reads
 * the result from ConnectivityManager. A missing service yields a single false flag. Any exception
 * thrown while reading is caught and replaced by a single error flag.
 */
package com.solvatec.core.network.common

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_LOWPAN
import android.net.NetworkCapabilities.TRANSPORT_THREAD
import android.net.NetworkCapabilities.TRANSPORT_USB
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkCapabilities.TRANSPORT_WIFI_AWARE
import android.os.Build
import io.github.quarito.monadic.result.Result
import io.github.quarito.monadic.result.okOr

class NetworkConnectionInfoSupplier(
    private val context: Application,
) {
    /**
     * For example, a phone on Wi-Fi gets androidConnectivityService, connectionAvailable and
     * connectionWiFi set to true, and every other flag set to false.
     */
    suspend fun getNetworkConnectionTypes(): Map<String, Boolean> {
        val result = try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            Result.Ok(
                if (connectivityManager == null) {
                    mapOf("androidConnectivityService" to false)
                } else {
                    // This is null when there is no active network, which makes
                    // connectionAvailable false.
                    val network: Network? = connectivityManager.activeNetwork
                    // When the capabilities are null, every transport flag below is false because
                    // each check compares the result with true.
                    val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
                    mapOf(
                        "androidConnectivityService" to true,
                        "connectionAvailable" to (network != null),
                        "connectionWiFi" to (networkCapabilities?.hasTransport(TRANSPORT_WIFI) == true),
                        "connectionCellular" to (networkCapabilities?.hasTransport(TRANSPORT_CELLULAR) == true),
                        "connectionEthernet" to (networkCapabilities?.hasTransport(TRANSPORT_ETHERNET) == true),
                        "connectionBluetooth" to (networkCapabilities?.hasTransport(TRANSPORT_BLUETOOTH) == true),
                        "connectionVPN" to (networkCapabilities?.hasTransport(TRANSPORT_VPN) == true),
                        "connectionWiFiAware" to (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && networkCapabilities?.hasTransport(
                            TRANSPORT_WIFI_AWARE
                        ) == true),
                        "connectionLoWPAN" to (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && networkCapabilities?.hasTransport(
                            TRANSPORT_LOWPAN
                        ) == true),
                        "connectionUSB" to (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkCapabilities?.hasTransport(
                            TRANSPORT_USB
                        ) == true),
                        "connectionThread" to (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && networkCapabilities?.hasTransport(
                            TRANSPORT_THREAD
                        ) == true),
                    )
                }
            )
        } catch (e: Throwable) {
            // Catching Throwable also covers SecurityException, so errors such as a missing
            // permission end up in the error map.
            Result.Error(e)
        }
        // A caught error discards any partial result and returns only the
        // errorNetworkConnectionTypes flag.
        return result.okOr(mapOf("errorNetworkConnectionTypes" to true))
    }
}

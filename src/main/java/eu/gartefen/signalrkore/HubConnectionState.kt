/*
 * Lifecycle states; start acts only in DISCONNECTED, and RECONNECTING lasts while retries run.
 */
package eu.gartefen.signalrkore

public enum class HubConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
}

/*
 * Receives the connection's log entries with a severity and an optional cause; Empty, the
 * builder's default, drops them all.
 */
package eu.gartefen.signalrkore

public fun interface Logger {

    public fun log(severity: Severity, message: String, throwable: Throwable?)

    public enum class Severity {
        INFO,
        WARNING,
        ERROR,
    }

    public companion object {
        public val Empty: Logger = Logger { _, _, _ -> }
    }
}

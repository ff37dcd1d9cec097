/*
 * Closed set of side-effect requests; the objects carry nothing, and the data classes carry the
 * payload a handler needs, including the output event to emit.
 */
package today.solvatec.feature.pin_code.passcode.store

import today.solvatec.feature.pin_code.common.PassCodeAnalytics

sealed class PassCodeEffect {
    data object ObservePassCode : PassCodeEffect()

    data object ShowBiometric : PassCodeEffect()

    data class SendAnalytics(val event: PassCodeAnalytics) : PassCodeEffect()

    data class CheckPassWord(val current: String, val right: Int) : PassCodeEffect()

    data class SendOutputEvent(val event: PassCodeOutputEvent) : PassCodeEffect()
}

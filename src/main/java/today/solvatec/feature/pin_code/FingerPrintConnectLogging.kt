/*
 * Sends the biometrics screen's connect-pressed event to the analytics service.
 */
package today.solvatec.feature.pin_code

import today.solvatec.feature.pin_code.common.PassCodeAnalytics

internal suspend fun PinCodeFeatureScope.logFingerPrintConnectPressed() {
    analyticsService.log(
        PassCodeAnalytics.BiometricsScreen.ConnectPressed,
    )
}

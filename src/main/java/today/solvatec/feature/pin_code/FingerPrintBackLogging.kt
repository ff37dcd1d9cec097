/*
 * Sends the biometrics screen's back-pressed event to the analytics service.
 */
package today.solvatec.feature.pin_code

import today.solvatec.feature.pin_code.common.PassCodeAnalytics

internal suspend fun PinCodeFeatureScope.logFingerPrintBackPressed() {
    analyticsService.log(
        PassCodeAnalytics.BiometricsScreen.BackPressed,
    )
}

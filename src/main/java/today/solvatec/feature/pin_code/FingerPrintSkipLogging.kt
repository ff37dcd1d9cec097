/*
 * Sends the biometrics screen's skip-pressed event to the analytics service.
 */
package today.solvatec.feature.pin_code

import today.solvatec.feature.pin_code.common.PassCodeAnalytics

internal suspend fun PinCodeFeatureScope.logFingerPrintSkipPressed() {
    analyticsService.log(
        PassCodeAnalytics.BiometricsScreen.SkipPressed,
    )
}

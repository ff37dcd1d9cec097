/*
 * Sends the biometrics screen's opened event to the analytics service.
 */
package today.solvatec.feature.pin_code

import today.solvatec.feature.pin_code.common.PassCodeAnalytics

internal suspend fun PinCodeFeatureScope.logBiometricsOpened() {
    analyticsService.log(
        PassCodeAnalytics.BiometricsScreen.BiometricsOpened,
    )
}

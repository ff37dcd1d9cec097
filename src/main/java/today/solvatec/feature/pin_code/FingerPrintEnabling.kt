/*
 * Turns fingerprint use on through the pin code service when connecting.
 */
package today.solvatec.feature.pin_code

internal suspend fun PinCodeFeatureScope.enableFingerPrintOnConnect() {
    pinCodeService.enableFingerPrint(true)
}

/*
 * Sealed root shared by external and internal messages, so a when over it is exhaustive.
 */
package today.solvatec.feature.pin_code.passcode.store

sealed interface PassCodeMsg

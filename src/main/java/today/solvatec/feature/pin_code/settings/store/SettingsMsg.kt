/*
 * Common sealed parent of both the external and the internal settings message classes.
 */
package today.solvatec.feature.pin_code.settings.store

sealed interface SettingsMsg

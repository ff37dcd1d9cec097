/*
 * Mode of the PIN flow; the view-state transform picks the first screen's title from it.
 */
package today.solvatec.feature.pin_code.set.store

enum class SettingMode {
    CHANGE, SET
}

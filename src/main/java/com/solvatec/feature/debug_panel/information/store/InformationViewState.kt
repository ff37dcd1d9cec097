/*
 * Holds the information screen's values as strings ready to show, split into application and
 * device sections.
 */
package com.solvatec.feature.debug_panel.information.store

data class InformationViewState(
    val application: Application,
    val device: Device,
) {
    data class Application(
        val applicationVersion: String,
        val codeVersion: String,
    )

    data class Device(
        val model: String,
        val androidVersion: String,
        val sdkVersion: String,
    )
}

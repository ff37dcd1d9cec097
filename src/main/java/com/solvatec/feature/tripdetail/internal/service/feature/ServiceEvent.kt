/*
 * Three service event kinds, each paired with a fixed string value.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

enum class ServiceEvent(val value: String) {
    DOWNLOAD("Download"),
    CHANGE("Change"),
    ANNULATION("Annulation");
}

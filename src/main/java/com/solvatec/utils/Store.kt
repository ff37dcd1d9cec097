/*
 * Lists the install sources that PackageInstaller.getAppStore can report.
 */
package com.solvatec.utils

internal enum class Store {
    GOOGLE_PLAY, HUAWEI_APPGALLERY, RUSTORE, NASHSTORE, UNKNOWN
}

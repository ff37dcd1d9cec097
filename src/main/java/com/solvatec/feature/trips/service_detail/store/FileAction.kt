/*
 * Chooses whether a requested file is downloaded or shared.
 */
package com.solvatec.feature.trips.service_detail.store

enum class FileAction {
    DOWNLOAD, SHARE
}

/*
 * Common message type that the download plan store's messages implement.
 */
package com.solvatec.feature.trips.download_plan.store

sealed interface DownloadPlanMsg

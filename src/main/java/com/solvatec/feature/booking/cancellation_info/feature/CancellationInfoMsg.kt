/*
 * Common sealed parent so external and internal messages form one closed set.
 */
package com.solvatec.feature.booking.cancellation_info.feature

sealed interface CancellationInfoMsg

/*
 * Converts a tariff type to the lowercase string sent as the class parameter of analytics events.
 */
@file:JvmName("AeroexpressAnalyticsKt")

package com.solvatec.feature.sw_aeroexpress_search.common

import com.solvatec.core.network.common.dto.TariffType

internal fun TariffType.toAnalytic() = when (this) {
    TariffType.STANDARD -> "standart"
    TariffType.PRESTANDARD -> "prestandard"
    TariffType.BUSINESS -> "business"
    TariffType.ROUNDTRIP -> "roundtrip"
}

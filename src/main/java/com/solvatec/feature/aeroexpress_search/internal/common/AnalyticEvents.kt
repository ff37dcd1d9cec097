/*
 * Maps every TariffType to the fixed string sent as the analytics class parameter.
 */
package com.solvatec.feature.aeroexpress_search.internal.common

import com.solvatec.core.network.common.dto.TariffType

internal fun TariffType.toAnalytic(): String {
    return when (this) {
        // Labels are sent as written, so editing one changes recorded values.
        TariffType.STANDARD -> "standart"
        TariffType.PRESTANDARD -> "prestandard"
        TariffType.BUSINESS -> "business"
        TariffType.ROUNDTRIP -> "roundtrip"
    }
}

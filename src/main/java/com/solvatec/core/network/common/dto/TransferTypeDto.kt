/*
 * Lists transfer classes; each entry holds its JSON name twice, once in SerialName for kotlinx
 * serialization and once in value for code that needs the raw string.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TransferTypeDto(val value: String) {
    /**
     * Each SerialName equals the entry's value, so change both together or value stops matching
     * the JSON.
     */
    @SerialName("Undefined")
    UNDEFINED("Undefined"),

    /**
     * The wire string is spelled Standart while the Kotlin name is STANDARD; the toll road entries
     * follow suit.
     */
    @SerialName("Standart")
    STANDARD("Standart"),

    @SerialName("TollRoadStandart")
    TOLL_ROAD_STANDARD("TollRoadStandart"),

    @SerialName("Comfort")
    COMFORT("Comfort"),

    @SerialName("TollRoadComfort")
    TOLL_ROAD_COMFORT("TollRoadComfort"),

    @SerialName("BusinessLite")
    BUSINESS_LITE("BusinessLite"),

    @SerialName("BusinessComfort")
    BUSINESS_COMFORT("BusinessComfort"),

    @SerialName("Business")
    BUSINESS("Business"),

    @SerialName("TollRoadBusiness")
    TOLL_ROAD_BUSINESS("TollRoadBusiness"),

    @SerialName("Minivan")
    MINIVAN("Minivan"),

    @SerialName("MinivanVip")
    MINIVAN_VIP("MinivanVip"),

    @SerialName("MiniBus")
    MINI_BUS("MiniBus"),

    @SerialName("LargeMiniBus")
    LARGE_MINI_BUS("LargeMiniBus"),

    @SerialName("Executive")
    EXECUTIVE("Executive"),

    @SerialName("Bus")
    BUS("Bus")
}

/*
 * Identity document kinds mapped to JSON strings such as ForeignPassport; any other string fails
 * decoding.
 */
package com.solvatec.core.network.common.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DocumentType {
    @SerialName("DomesticPassport")
    DOMESTIC_PASSPORT,
    @SerialName("ForeignPassport")
    FOREIGN_PASSPORT,
    @SerialName("BirthCertificate")
    BIRTH_CERTIFICATE
}

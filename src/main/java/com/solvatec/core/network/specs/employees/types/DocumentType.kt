/*
 * Identity document kinds, exchanged as the PascalCase strings given by @SerialName; an unlisted
 * string cannot be decoded into this enum.
 */
package com.solvatec.core.network.specs.employees.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DocumentType {
    @SerialName("RuPassport")
    RU_PASSPORT,
    @SerialName("ForeignPassport")
    FOREIGN_PASSPORT,
    @SerialName("BirthCertificate")
    BIRTH_CERTIFICATE,
    @SerialName("ForeignNationalPassport")
    FOREIGN_NATIONAL_PASSPORT,
    /**
     * Explicit value for records where no document was given.
     */
    @SerialName("DocumentNotSpecified")
    DOCUMENT_NOT_SPECIFIED,
}

/*
 * Defines the decoded shape of one booking part in a cart response, read through
 * kotlinx.serialization with nested types following the JSON nesting. Each enum constant is
 * matched to its JSON string by its SerialName. Dates go through two serializers: bookDeadline
 * uses the UTC variant, while check-in, check-out and document due dates use the plain ISO 8601
 * one. The employee citizenship Code decodes through a serializer built with a default value, and
 * the same Code also keys allowedDocuments.
 */
package com.solvatec.core.network.specs.cart.responses

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.common.mapping.EnumSerializerDefaultValue
import com.solvatec.core.network.common.mapping.OptionalSerializable
import com.solvatec.core.network.specs.tags.dto.TagDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.datetime.serialization.LocalDateTimeISO8601SerializerUTC

/**
 * No property declares a default value, so with the default Json configuration every key must be
 * present in the payload and missing keys fail decoding. Nullable properties accept an explicit
 * null.
 */
@Serializable
public data class BookingItemPartResponse(
    public val id: Long,
    public val serviceType: OptionalSerializable<Type>,
    public val price: Float,
    @Serializable(with = LocalDateTimeISO8601SerializerUTC::class)
    public val bookDeadline: LocalDateTime?,
    public val isReserved: Boolean,
    public val companyId: Long?,
    public val reason: String,
    public val employees: List<EmployeeInfo>,
    public val analytics: AnalyticsInfo,
    public val requestItemId: Long?,
    public val data: Data,
    public val travellersCount: Int?,
    public val allowedDocuments: Map<EmployeeInfo.Employee.Code, List<DocumentType>>?,
    public val travelPolicy: Map<String, String>,
    public val employeeCartItems: List<CartEmployeeItem>
) {
    /**
     * Check-in and check-out use LocalDateTimeISO8601Serializer rather than the UTC serializer
     * used for bookDeadline, so the two kinds of date are read with different serializers.
     */
    @Serializable
    public data class Data(
        public val name: String,
        public val additionalData: AdditionalData?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        public val checkInDateTime: LocalDateTime?,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        public val checkOutDateTime: LocalDateTime?,
        public val description: String,
        public val flightCertificate: Boolean,
        public val multiTripInfoId: String,
        public val bookId: String
    ) {
        @Serializable
        public data class AdditionalData(public val items: List<Item>) {
            @Serializable
            public data class Item(
                public val name: ItemName,
                public val selectedValue: String
            ) {
                /**
                 * This enum has no fallback serializer, so a name outside these eight strings
                 * makes decoding of the whole response fail.
                 */
                public enum class ItemName {
                    @SerialName("Note")
                    NOTE,
                    @SerialName("Table")
                    TABLE,
                    @SerialName("ArrivalNumber")
                    ARRIVAL_NUMBER,
                    @SerialName("DateArrival")
                    DATE_ARRIVAL,
                    @SerialName("ArrivalTerminal")
                    ARRIVAL_TERMINAL,
                    @SerialName("CarriageNumber")
                    CARRIAGE_NUMBER,
                    @SerialName("DateDeparture")
                    DATE_DEPARTURE,
                    @SerialName("DepartureTerminal")
                    DEPARTURE_TERMINAL
                }
            }
        }
    }

    /**
     * Each constant is read from the PascalCase string in its SerialName, for example
     * "AeroExpress" to AEROEXPRESS. The enum is only reached through the OptionalSerializable
     * wrapper on serviceType.
     */
    @Serializable
    public enum class Type {
        @SerialName("Undefined")
        UNDEFINED,
        @SerialName("Air")
        AIR,
        @SerialName("Hotel")
        HOTEL,
        @SerialName("Transfer")
        TRANSFER,
        @SerialName("Train")
        TRAIN,
        @SerialName("Custom")
        CUSTOM,
        @SerialName("AeroExpress")
        AEROEXPRESS,
        @SerialName("FlightCertificate")
        FLIGHT_CERTIFICATE,
        @SerialName("TaxiVoucher")
        TAXI_VOUCHER,
        @SerialName("TaxiSubscription")
        TAXI_SUBSCRIPTION,
        @SerialName("VipHall")
        VIP_HALL
    }

    @Serializable
    public data class EmployeeInfo(
        public val employee: Employee,
        public val documents: Documents
    ) {
        /**
         * Carries the person's documents, company memberships and projects. projectId is nullable
         * here, unlike the non-null projectId in CartEmployeeItem.
         */
        @Serializable
        public data class Employee(
            public val id: Long,
            @Serializable(with = CodeSerializer::class)
            public val code: Code,
            public val surname: String,
            public val name: String,
            public val patronymic: String?,
            public val documents: List<Document>,
            public val companies: List<Company>,
            public val projects: List<Project>,
            public val projectId: Long?
        ) {
            /**
             * CodeSerializer is built with Code.FOREIGN as its default value, and both the code
             * property and the Code type refer to it.
             */
            public companion object {
                // Codes the enum doesn't know map to FOREIGN
                public object CodeSerializer : EnumSerializerDefaultValue<Code>(Code::class, Code.FOREIGN)
            }

            /**
             * Because the serializer is declared on the type itself, it also applies where Code is
             * a map key in allowedDocuments, which has no annotation of its own.
             */
            @Serializable(with = Employee.Companion.CodeSerializer::class)
            public enum class Code {
                /**
                 * FOREIGN is the value passed as the default to CodeSerializer.
                 */
                FOREIGN,
                RU
            }

            /**
             * Holds two sets of name fields, name/patronymic/surname and
             * firstName/middleName/lastName, with the middle and patronymic parts nullable.
             * dueDate may be null.
             */
            @Serializable
            public data class Document(
                public val id: Long,
                public val name: String,
                public val patronymic: String?,
                public val surname: String,
                public val firstName: String,
                public val middleName: String?,
                public val lastName: String,
                public val selected: Boolean,
                public val type: DocumentType,
                @Serializable(with = LocalDateTimeISO8601Serializer::class)
                public val dueDate: LocalDateTime?,
                public val number: String
            )

            /**
             * employeeId links this company entry back to an employee. Its departments repeat the
             * companyId.
             */
            @Serializable
            public data class Company(
                public val companyId: Long,
                public val companyName: String,
                public val shortCompanyName: String?,
                public val departments: List<Department>,
                public val companySettings: CompanySettings,
                public val employeeId: Long
            ) {
                @Serializable
                public data class Department(
                    public val id: Long,
                    public val name: String,
                    public val companyId: Long
                )

                @Serializable
                public data class CompanySettings(public val mandatoryProject: Boolean)
            }

            @Serializable
            public data class Project(
                public val id: Long,
                public val name: String,
                public val isArchival: Boolean
            )
        }

        /**
         * Both fields are nullable, so a payload may carry null for the default document and for
         * the list of allowed types.
         */
        @Serializable
        public data class Documents(
            public val defaultDocumentId: Long?,
            public val allowedDocumentTypes: List<DocumentType>?
        )
    }

    /**
     * tags reuse the shared TagDto type; userAnalytics is a plain list of numeric ids.
     */
    @Serializable
    public data class AnalyticsInfo(
        public val tags: List<TagDto>,
        public val userAnalytics: List<Long>
    )

    /**
     * Holds one employee's choices as ids: company, project, department and document. All five are
     * non-null Long values, so a null for any of them fails decoding.
     */
    @Serializable
    public data class CartEmployeeItem(
        public val employeeId: Long,
        public val companyId: Long,
        public val projectId: Long,
        public val departmentId: Long,
        public val documentId: Long
    )
}

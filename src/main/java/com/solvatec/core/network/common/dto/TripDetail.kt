/*
 * Models a trip received over the network and converts it to and from JSON with
 * kotlinx.serialization, using PascalCase keys and ISO8601Serializer for every date. The trip's
 * own fields go through the generated serializer. Each entry of OrderItems goes through the
 * hand-written OrderItemSerializer named in the list's type annotation. That serializer reads the
 * item's flat fields, then uses the decoded ServiceType to pick which TripDetailService subtype to
 * parse from the JsonData string, which holds a second JSON document. Writing uses the same
 * element indexes and puts the service back into JsonData as encoded text.
 */
package com.solvatec.core.network.common.dto

import com.solvatec.core.network.common.mapping.ISO8601Serializer
import java.util.Date
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encodeToString
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.Json

/**
 * Status goes through a nullable serializer, and the four trip dates are nullable here, unlike the
 * dates inside OrderItem, which deserialize requires.
 */
@Serializable
data class TripDetail(
    @SerialName("Id")
    val id: Long,
    @SerialName("Name")
    val name: String,
    @SerialName("Status")
    @Serializable(with = TripStatus.Companion.NullableSerializer::class)
    val status: TripStatus?,
    @SerialName("OrderItems")
    val orderItems: List<@Serializable(with = OrderItem.OrderItemSerializer::class) OrderItem>,
    @SerialName("TotalAmount")
    val totalAmount: Float,
    @SerialName("CheckInDate")
    @Serializable(with = ISO8601Serializer::class)
    val checkInDate: Date?,
    @SerialName("CheckOutDate")
    @Serializable(with = ISO8601Serializer::class)
    val checkOutDate: Date?,
    @SerialName("CreateDate")
    @Serializable(with = ISO8601Serializer::class)
    val createDate: Date?,
    @SerialName("LastChangeDate")
    @Serializable(with = ISO8601Serializer::class)
    val lastChangeDate: Date?,
) {

    data class OrderItem(
        val id: Long,
        val checkInDate: Date,
        val checkOutDate: Date,
        val city: String,
        val employees: List<Employee>,
        val eventDate: Date,
        val service: TripDetailService?,
        val price: Float,
        val serviceType: TripServiceType?,
        val status: ServiceStatus?,
        val statusExplanation: ServiceStatusExplanation?,
    ) {

        /**
         * Employee uses the generated serializer, which OrderItemSerializer wraps in
         * ListSerializer for the Employees element; Patronymic is its only nullable field.
         */
        @Serializable
        data class Employee(
            @SerialName("Id")
            val id: Int,
            @SerialName("Name")
            val name: String,
            @SerialName("Patronymic")
            val patronymic: String?,
            @SerialName("ShortRuName")
            val shortRuName: String,
            @SerialName("Surname")
            val surname: String,
            @SerialName("SurnameTranslit")
            val surnameTranslit: String,
        )

        /**
         * The shape of the service payload in JsonData depends on ServiceType, and keys may arrive
         * in any order, so the payload can only be parsed after the whole object has been read.
         */
        object OrderItemSerializer : KSerializer<OrderItem> {

            /**
             * The order of elements fixes the indexes used by deserialize and serialize: 0 IdItem,
             * 1 CheckInDate, 2 CheckOutDate, 3 EventDate, 4 City, 5 Employees, 6 Price, 7
             * ServiceType, 8 Status, 9 StatusExplanation, 10 JsonData. Inserting or reordering an
             * element shifts these numbers and breaks both methods together.
             */
            @OptIn(ExperimentalSerializationApi::class)
            override val descriptor: SerialDescriptor = buildClassSerialDescriptor("OrderItem") {
                // The key is IdItem, not Id, even though the property is id.
                element<Long>("IdItem")
                element("CheckInDate", ISO8601Serializer.descriptor)
                element("CheckOutDate", ISO8601Serializer.descriptor)
                element("EventDate", ISO8601Serializer.descriptor)
                element<String>("City")
                element<List<Employee>>("Employees")
                element<Float>("Price")
                element(
                    elementName = "ServiceType",
                    descriptor = TripServiceType.Companion.NullableSerializer.descriptor,
                )
                element(
                    elementName = "Status",
                    descriptor = ServiceStatus.Companion.NullableSerializer.descriptor,
                )
                element(
                    elementName = "StatusExplanation",
                    descriptor = ServiceStatusExplanation.Companion.NullableSerializer.descriptor,
                )
                // The outer format sees JsonData only as a plain string; the service's structure
                // is parsed from it separately.
                element<String>("JsonData")
            }

            /**
             * This instance is used only for the nested JsonData text, in both directions, and is
             * separate from whatever Json instance drives the outer decoder. ignoreUnknownKeys
             * lets the payload carry fields the service class lacks, and isLenient accepts
             * unquoted keys and string values.
             */
            private val json by lazy {
                Json {
                    this.isLenient = true
                    this.ignoreUnknownKeys = true
                }
            }

            /**
             * Each element is stored in a nullable local as it arrives, and the item is validated
             * and built only when DECODE_DONE is reached.
             */
            override fun deserialize(decoder: Decoder): OrderItem {
                var _id: Long? = null
                var _checkInDate: Date? = null
                var _checkOutDate: Date? = null
                var _city: String? = null
                var _employees: List<Employee>? = null
                var _eventDate: Date? = null
                var _price: Float? = null
                var _serviceType: TripServiceType? = null
                var _status: ServiceStatus? = null
                var _statusExplanation: ServiceStatusExplanation? = null
                var _jsonData: String? = null

                // Holds the parsed service and stays null when ServiceType has no matching
                // serializer.
                var data: TripDetailService? = null

                with(decoder.beginStructure(descriptor)) {
                    // The loop ends only through the return in the DECODE_DONE branch or through
                    // an exception; if a key repeats, the later value overwrites the earlier one.
                    loop@ while (true) {
                        when (decodeElementIndex(descriptor)) {
                            // UNKNOWN_NAME, like any index not listed below, just moves on to the
                            // next element.
                            CompositeDecoder.UNKNOWN_NAME -> continue@loop
                            0 -> _id = decodeLongElement(descriptor, 0)
                            1 -> _checkInDate = decodeSerializableElement(
                                descriptor,
                                1,
                                ISO8601Serializer
                            )

                            2 -> _checkOutDate = decodeSerializableElement(
                                descriptor,
                                2,
                                ISO8601Serializer
                            )

                            3 -> _eventDate = decodeSerializableElement(
                                descriptor,
                                3,
                                ISO8601Serializer
                            )

                            4 -> _city = decodeStringElement(descriptor, 4)

                            // The whole list is decoded with Employee's generated serializer, the
                            // same way serialize writes it.
                            5 -> _employees = decodeSerializableElement(
                                descriptor,
                                5,
                                ListSerializer(Employee.serializer())
                            )

                            6 -> _price = decodeFloatElement(descriptor, 6)

                            // ServiceType, Status and StatusExplanation are optional: nothing
                            // below requires them, so an absent key leaves the local null.
                            7 -> _serviceType = decodeSerializableElement(
                                descriptor,
                                7,
                                TripServiceType.Companion.NullableSerializer
                            )

                            8 -> _status = decodeSerializableElement(
                                descriptor,
                                8,
                                ServiceStatus.Companion.NullableSerializer
                            )

                            9 -> _statusExplanation = decodeSerializableElement(
                                descriptor,
                                9,
                                ServiceStatusExplanation.Companion.NullableSerializer
                            )

                            // The text is only stored here and is parsed later, once ServiceType
                            // is known.
                            10 -> _jsonData = decodeStringElement(descriptor, 10)

                            CompositeDecoder.DECODE_DONE -> {
                                // Локальные копии, чтобы после проверок сработал смарт-каст
                                val id = _id
                                val checkInDate = _checkInDate
                                val checkOutDate = _checkOutDate
                                val city = _city
                                val employees = _employees
                                val eventDate = _eventDate
                                val price = _price
                                val serviceType = _serviceType
                                val status = _status
                                val statusExplanation = _statusExplanation
                                val jsonData = _jsonData

                                // id, the three dates, city, employees and price are required; if
                                // any is missing, requireNotNull throws IllegalArgumentException
                                // rather than a serialization error.
                                requireNotNull(id)
                                requireNotNull(checkInDate)
                                requireNotNull(checkOutDate)
                                requireNotNull(city)
                                requireNotNull(employees)
                                requireNotNull(eventDate)
                                requireNotNull(price)

                                // Example: a ServiceType decoded as HOTEL selects HotelService's
                                // serializer, and JsonData is then parsed into a HotelService.
                                // TAXI_VOUCHER or a missing ServiceType gives null, so no service
                                // is built and JsonData is ignored even if present.
                                val serializer = when (serviceType) {
                                    TripServiceType.AEROEXPRESS -> TripDetailService.AeroExpress.serializer()
                                    TripServiceType.AIR -> TripDetailService.AirService.serializer()
                                    TripServiceType.HOTEL -> TripDetailService.HotelService.serializer()
                                    TripServiceType.TRAIN -> TripDetailService.TrainService.serializer()
                                    TripServiceType.TRANSFER -> TripDetailService.TransferService.serializer()
                                    TripServiceType.CUSTOM -> TripDetailService.CustomService.serializer()
                                    TripServiceType.TAXI_VOUCHER, null -> null
                                }

                                if (serializer != null) {
                                    // JsonData becomes required only on this path: a HOTEL item
                                    // without JsonData throws IllegalArgumentException, and
                                    // malformed text fails inside json.decodeFromString.
                                    data = json.decodeFromString(
                                        deserializer = serializer,
                                        string = requireNotNull(jsonData),
                                    )
                                }

                                // The raw jsonData is not stored; only the parsed service reaches
                                // the item.
                                val item = OrderItem(
                                    id = id,
                                    checkInDate = checkInDate,
                                    checkOutDate = checkOutDate,
                                    city = city,
                                    employees = employees,
                                    eventDate = eventDate,
                                    service = data,
                                    price = price,
                                    serviceType = serviceType,
                                    status = status,
                                    statusExplanation = statusExplanation,
                                )
                                // This closes the structure opened by beginStructure before the
                                // item is returned.
                                endStructure(descriptor)
                                return item
                            }

                            else -> continue@loop
                        }
                    }
                }
            }

            /**
             * Elements are written by the same indexes the descriptor declares. Nullable enums are
             * written as their constant name and left out when null. JsonData is always written,
             * holding the service encoded through the lenient json instance.
             */
            override fun serialize(encoder: Encoder, value: OrderItem) {
                encoder.encodeStructure(descriptor) {
                    encodeLongElement(OrderItemSerializer.descriptor, 0, value.id)
                    encodeSerializableElement(OrderItemSerializer.descriptor, 1, ISO8601Serializer, value.checkInDate)
                    encodeSerializableElement(OrderItemSerializer.descriptor, 2, ISO8601Serializer, value.checkOutDate)
                    encodeSerializableElement(OrderItemSerializer.descriptor, 3, ISO8601Serializer, value.eventDate)
                    encodeStringElement(OrderItemSerializer.descriptor, 4, value.city)
                    encodeSerializableElement(OrderItemSerializer.descriptor, 5, ListSerializer(Employee.serializer()), value.employees)
                    encodeFloatElement(OrderItemSerializer.descriptor, 6, value.price)
                    // Leaving the element out instead of writing null means deserialize later sees
                    // no ServiceType and keeps the field null.
                    value.serviceType?.let {
                        encodeStringElement(OrderItemSerializer.descriptor, 7, it.name)
                    }
                    value.status?.let {
                        encodeStringElement(OrderItemSerializer.descriptor, 8, it.name)
                    }
                    value.statusExplanation?.let {
                        encodeStringElement(OrderItemSerializer.descriptor, 9, it.name)
                    }
                    // The service is turned into text first and stored as a string, which matches
                    // deserialize reading JsonData as a string and parsing it separately; a null
                    // service is passed to encodeToString unchanged.
                    encodeStringElement(OrderItemSerializer.descriptor, 10, json.encodeToString(value.service))
                }
            }
        }
    }
}

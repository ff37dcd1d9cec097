// Backend stand-in (stubs/server): JSON and date helpers shared by its routes.
package stubs.server

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** Any Kotlin value of the routes (maps, lists, numbers, strings, dates) as JSON. */
fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Enum<*> -> JsonPrimitive(value.name)
    is LocalDateTime -> JsonPrimitive(value.isoText())
    is LocalDate -> JsonPrimitive(value.toString())
    is LocalTime -> JsonPrimitive(value.withNano(0).toString())
    is Instant -> JsonPrimitive(value.toString())
    is Map<*, *> -> JsonObject(value.entries.associate { (key, item) -> key.toString() to toJson(item) })
    is Iterable<*> -> JsonArray(value.map(::toJson))
    is Array<*> -> JsonArray(value.map(::toJson))
    else -> JsonPrimitive(value.toString())
}

/** A JSON object from its pairs, in the order given. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(linkedMapOf(*pairs).mapValues { toJson(it.value) })

fun arr(values: Iterable<Any?>): JsonArray = JsonArray(values.map(::toJson))

/** This object with the given keys put over its own. */
fun JsonObject.merged(other: Map<String, Any?>): JsonObject =
    JsonObject(LinkedHashMap<String, JsonElement>(this).apply { other.forEach { (key, value) -> put(key, toJson(value)) } })

fun JsonObject.without(vararg keys: String): JsonObject = JsonObject(filterKeys { it !in keys })

/**
 * The object with each key also under its other capitalisation (Name and name), nested objects
 * included: the app's DTOs read some of the same data in PascalCase and some in camelCase.
 */
fun JsonElement.withBothCases(): JsonElement = when (this) {
    is JsonObject -> JsonObject(LinkedHashMap<String, JsonElement>().also { result ->
        forEach { (key, value) -> result[key] = value.withBothCases() }
        forEach { (key, value) ->
            val other = if (key.firstOrNull()?.isUpperCase() == true) key.replaceFirstChar { it.lowercase() }
            else key.replaceFirstChar { it.uppercase() }
            if (other !in result) result[other] = value.withBothCases()
        }
    })
    is JsonArray -> JsonArray(map { it.withBothCases() })
    else -> this
}

fun JsonElement?.obj(): JsonObject? = this as? JsonObject
fun JsonElement?.array(): JsonArray? = this as? JsonArray
fun JsonElement?.text(): String? = (this as? JsonPrimitive)?.takeUnless { it is JsonNull }?.contentOrNull
fun JsonElement?.long(): Long? = (this as? JsonPrimitive)?.let { it.longOrNull ?: it.doubleOrNull?.toLong() ?: it.contentOrNull?.toLongOrNull() }
fun JsonElement?.double(): Double? = (this as? JsonPrimitive)?.let { it.doubleOrNull ?: it.contentOrNull?.toDoubleOrNull() }
fun JsonElement?.bool(): Boolean? = (this as? JsonPrimitive)?.let { it.booleanOrNull ?: it.contentOrNull?.toBooleanStrictOrNull() }

fun JsonObject.text(key: String): String? = this[key].text()
fun JsonObject.long(key: String): Long? = this[key].long()
fun JsonObject.double(key: String): Double? = this[key].double()
fun JsonObject.bool(key: String): Boolean? = this[key].bool()
fun JsonObject.obj(key: String): JsonObject? = this[key].obj()
fun JsonObject.array(key: String): JsonArray = this[key].array() ?: JsonArray(emptyList())
fun JsonObject.longs(key: String): List<Long> = array(key).mapNotNull { it.long() }

/** The first of the keys that the object holds (the app writes some fields in either case). */
fun JsonObject.any(vararg keys: String): JsonElement? = keys.firstNotNullOfOrNull { this[it]?.takeUnless { value -> value is JsonNull } }

private val isoDateTime: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

/** The date-time form that every date serializer of the app reads: no zone, seconds included. */
fun LocalDateTime.isoText(): String = format(isoDateTime)

/** Epoch seconds, as the app's timestamp serializers read them (UTC wall clock). */
fun LocalDateTime.epochSeconds(): Long = toEpochSecond(ZoneOffset.UTC)

/**
 * Reads the date forms the app sends: ISO dates and date-times with or without offset, with T or
 * a space, dd.MM.yyyy, and epoch seconds or milliseconds. Null when none fits.
 */
fun parseDateTime(text: String?): LocalDateTime? {
    val value = text?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    value.toLongOrNull()?.let { number ->
        val seconds = if (number > 100_000_000_000L) number / 1000 else number
        return LocalDateTime.ofEpochSecond(seconds, 0, ZoneOffset.UTC)
    }
    val attempts = listOf<(String) -> LocalDateTime>(
        { LocalDateTime.parse(it) },
        { OffsetDateTime.parse(it).toLocalDateTime() },
        { LocalDateTime.parse(it.replace(' ', 'T')) },
        { OffsetDateTime.parse(it.replace(' ', 'T')).toLocalDateTime() },
        { LocalDate.parse(it).atStartOfDay() },
        { LocalDate.parse(it.take(10)).atStartOfDay() },
        { LocalDate.parse(it, DateTimeFormatter.ofPattern("dd.MM.yyyy")).atStartOfDay() },
        { LocalDateTime.parse(it, DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")) },
    )
    return attempts.firstNotNullOfOrNull { attempt -> runCatching { attempt(value) }.getOrNull() }
}

fun parseDate(text: String?): LocalDate? = parseDateTime(text)?.toLocalDate()

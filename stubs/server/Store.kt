// Backend stand-in (stubs/server): its in-memory state, seeded from seed.json.
package stubs.server

import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

class User(
    val id: String,
    val email: String,
    var password: String,
    val employeeId: Long,
    val companyId: Long,
    var isDemo: Boolean,
    val approvalSchemeId: Long?,
    val approver: Boolean,
    /** The account's right to create expense reports: Unlimited, OnlyAfterApprove or ApprovalScheme. */
    var createExpenseReports: String = "Unlimited",
    /** The account's right to buy trips: Unlimited, OnlyAfterApprove, TravelPolicy or ApprovalScheme. */
    var buyTripPersonal: String = "Unlimited",
)

class Place(val code: String, val name: String, val locationId: Long)

class City(
    val id: Long,
    val name: String,
    val country: String,
    val countryCode: String,
    val code: String,
    val regionId: Long,
    val latitude: Double,
    val longitude: Double,
    val airports: List<Place>,
    val stations: List<Place>,
)

class Carrier(val code: String, val name: String, val aircraft: String)

class Hotel(
    val id: Long,
    val regionId: Long,
    val name: String,
    val stars: Int,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val price: Int,
    val type: String,
    val rating: Double,
    val amenities: List<String>,
)

class Department(val id: Long, val name: String, val head: Long)
class Company(val id: Long, val name: String, val shortName: String, val inn: String, val departments: List<Department>)
class Project(val id: Long, var name: String, var isArchival: Boolean, val responsibleEmployeeId: Long)
class Tag(val id: Long, val value: String)
class AnalyticValue(val id: Long, val name: String)
class Analytic(val id: Long, val name: String, val required: Boolean, val applyToTrip: Boolean, val values: MutableList<AnalyticValue>)
class Policy(val id: String, val name: String, val maxNightPrice: Int, val airClasses: List<String>)

/** One leg of an air or train journey. */
data class Leg(
    val from: Place,
    val fromCity: City,
    val to: Place,
    val toCity: City,
    val departure: LocalDateTime,
    val arrival: LocalDateTime,
    val carrier: Carrier,
    val number: String,
)

/**
 * What a search offers and what the cart and the trips then hold: one service with its route,
 * dates and price. Only the fields of its type are set.
 */
data class Offer(
    val id: String,
    val type: String,
    val title: String,
    val city: String,
    val price: Double,
    val start: LocalDateTime,
    val end: LocalDateTime,
    val travellers: Int = 1,
    val legs: List<Leg> = emptyList(),
    val fareName: String = "",
    val airClass: String = "Economy",
    val baggage: Boolean = false,
    val refundable: Boolean = false,
    val hotel: Hotel? = null,
    val roomName: String = "",
    val breakfast: Boolean = false,
    val carNumber: String = "",
    val carType: String = "",
    val places: List<String> = emptyList(),
    val startAddress: String = "",
    val endAddress: String = "",
    val carClass: String = "",
    val capacity: Int = 0,
    val models: List<String> = emptyList(),
    val tariff: String = "",
    val taxiClasses: List<Int> = emptyList(),
    val policyErrors: Map<String, String> = emptyMap(),
)

class CartEmployee(val employeeId: Long, var companyId: Long, var departmentId: Long, var projectId: Long, var documentId: Long)

class CartItem(
    val id: Long,
    val offer: Offer,
    val companyId: Long,
    val employees: MutableList<CartEmployee> = mutableListOf(),
    val tags: MutableSet<Long> = linkedSetOf(),
    val analytics: MutableSet<Long> = linkedSetOf(),
    var reserved: Boolean = false,
    var violationMessage: String? = null,
    var flightCertificate: Boolean = false,
    val additional: MutableMap<String, String> = linkedMapOf(),
)

class Approval(
    val id: String,
    val approver: User,
    var resolution: String,
    val created: LocalDateTime,
    val messages: MutableList<JsonObject> = mutableListOf(),
)

class Cart(
    val id: Long,
    val user: User,
    var name: String,
    var status: String = "Normal",
    val bookId: String = UUID.randomUUID().toString(),
    val items: MutableList<CartItem> = mutableListOf(),
    val analytics: MutableSet<Long> = linkedSetOf(),
    val approvals: MutableList<Approval> = mutableListOf(),
)

class TripItem(
    val id: Long,
    val offer: Offer,
    val employees: List<Long>,
    val companyId: Long,
    var status: String = "Booked",
    val tags: MutableSet<Long> = linkedSetOf(),
    val analytics: MutableSet<Long> = linkedSetOf(),
    val bookedAt: LocalDateTime = LocalDateTime.now().withNano(0),
    /** The change that the user asked for (the Data of a Change action). */
    var changeRequest: String? = null,
)

class Trip(
    val id: Long,
    val user: User,
    var name: String,
    val created: LocalDateTime,
    val items: MutableList<TripItem>,
    val analytics: MutableSet<Long> = linkedSetOf(),
    var cancelled: Boolean = false,
) {
    val start: LocalDateTime get() = items.minOf { it.offer.start }
    val end: LocalDateTime get() = items.maxOf { it.offer.end }
    val status: String
        get() = when {
            cancelled || items.all { it.status == "Cancelled" } -> "Cancelled"
            end.isBefore(LocalDateTime.now()) -> "Completed"
            else -> "Booked"
        }
}

class ExpenseApprove(
    val id: String,
    val approver: User,
    val stepId: Long?,
    var resolution: String,
    var eventDate: LocalDateTime,
    val messages: MutableList<JsonObject> = mutableListOf(),
)

class ExpenseReport(
    val id: Long,
    val user: User,
    /** The fields of the app's ExpenseReportBody: name, dates, companyId, employeeId, data, itemIds. */
    var body: JsonObject,
    var status: String,
    var stamp: LocalDateTime,
    val files: MutableList<JsonObject> = mutableListOf(),
    val approves: MutableList<ExpenseApprove> = mutableListOf(),
    /** Whether the report has been updated since it was created. */
    var updated: Boolean = false,
)

class Favorite(val id: String, val user: User, val type: String, val item: JsonObject)

class Booking(val bookId: String, val cart: Cart, val started: Long)

class RegionSearch(
    val guid: String,
    val user: User,
    val city: City,
    val checkIn: LocalDate,
    val checkOut: LocalDate,
    val guests: Int,
    val rooms: Int,
    val started: Long,
)

class Search(val id: String, val type: String, val user: User, val request: JsonObject, val offers: Map<String, Offer>)

class Mail(val to: String, val subject: String, val code: String)

/** All the stand-in's data. Routes take the lock (synchronized on the store) while they read or change it. */
class Store(seed: JsonObject) {
    private val ids = AtomicLong(20_000)
    fun nextId(): Long = ids.incrementAndGet()

    val today: LocalDate = LocalDate.now()

    var featuresConfig: JsonObject = seed.obj("featuresConfig") ?: JsonObject(emptyMap())

    /** Merges [change] into the features config, block by block (same shape as GET v2/features-config). */
    @Synchronized
    fun patchFeaturesConfig(change: JsonObject) {
        featuresConfig = JsonObject(featuresConfig.mapValues { (key, value) ->
            val patch = change.obj(key)
            if (patch != null && value is JsonObject) value.merged(patch) else value
        })
    }
    val companies = seed.array("companies").map { it as JsonObject }.map { company ->
        Company(
            id = company.long("id")!!,
            name = company.text("name")!!,
            shortName = company.text("shortName")!!,
            inn = company.text("inn").orEmpty(),
            departments = company.array("departments").map { it as JsonObject }.map {
                Department(it.long("id")!!, it.text("name")!!, it.long("head") ?: 0)
            },
        )
    }
    val users = seed.array("users").map { it as JsonObject }.map {
        User(
            id = it.text("id")!!,
            email = it.text("email")!!,
            password = it.text("password")!!,
            employeeId = it.long("employeeId")!!,
            companyId = it.long("companyId")!!,
            isDemo = it.bool("isDemo") ?: false,
            approvalSchemeId = it.long("approvalSchemeId"),
            approver = it.bool("approver") ?: false,
        )
    }
    val projects = seed.array("projects").map { it as JsonObject }
        .map { Project(it.long("id")!!, it.text("name")!!, false, it.long("responsibleEmployeeId") ?: 0) }.toMutableList()
    val tags = seed.array("tags").map { it as JsonObject }.map { Tag(it.long("id")!!, it.text("value")!!) }.toMutableList()
    val analytics = seed.array("analytics").map { it as JsonObject }.map { analytic ->
        Analytic(
            id = analytic.long("id")!!,
            name = analytic.text("name")!!,
            required = analytic.bool("required") ?: false,
            applyToTrip = analytic.bool("applyToTrip") ?: true,
            values = analytic.array("values").map { it as JsonObject }.map { AnalyticValue(it.long("id")!!, it.text("name")!!) }.toMutableList(),
        )
    }.toMutableList()
    val policies = seed.array("travelPolicies").map { it as JsonObject }.map {
        Policy(it.text("id")!!, it.text("name")!!, it.long("maxNightPrice")?.toInt() ?: 0, it.array("airClasses").mapNotNull { c -> c.text() })
    }
    val employeePolicies: MutableMap<Long, String> = seed.array("users").map { it as JsonObject }
        .filter { it.text("travelPolicyId") != null }
        .associate { it.long("employeeId")!! to it.text("travelPolicyId")!! }.toMutableMap()
    val citizenships: JsonArray = seed.array("citizenships")
    val cities = seed.array("cities").map { it as JsonObject }.map { city ->
        City(
            id = city.long("id")!!,
            name = city.text("name")!!,
            country = city.text("country")!!,
            countryCode = city.text("countryCode")!!,
            code = city.text("code")!!,
            regionId = city.long("regionId")!!,
            latitude = city.double("latitude")!!,
            longitude = city.double("longitude")!!,
            airports = city.array("airports").map { it as JsonObject }.map { Place(it.text("code")!!, it.text("name")!!, it.long("locationId") ?: 0) },
            stations = city.array("stations").map { it as JsonObject }.map { Place(it.text("code")!!, it.text("name")!!, 0) },
        )
    }
    private val carriers = seed.obj("carriers") ?: JsonObject(emptyMap())
    private fun carriersOf(kind: String) = carriers.array(kind).map { it as JsonObject }
        .map { Carrier(it.text("code")!!, it.text("name")!!, it.text("aircraft").orEmpty()) }
    val airlines = carriersOf("air")
    val trainCarriers = carriersOf("train")
    val transferCarriers = carriersOf("transfer")
    val aeroexpressCarriers = carriersOf("aeroexpress")
    val hotels = seed.array("hotels").map { it as JsonObject }.map {
        Hotel(
            id = it.long("id")!!,
            regionId = it.long("regionId")!!,
            name = it.text("name")!!,
            stars = it.long("stars")?.toInt() ?: 0,
            address = it.text("address")!!,
            latitude = it.double("latitude")!!,
            longitude = it.double("longitude")!!,
            price = it.long("price")!!.toInt(),
            type = it.text("type") ?: "Hotel",
            rating = it.double("rating") ?: 0.0,
            amenities = it.array("amenities").mapNotNull { a -> a.text() },
        )
    }

    /** Employees in the shape of the app's EmployeeDetailsRequest, by id. */
    val employees: LinkedHashMap<Long, JsonObject> = LinkedHashMap()

    val carts = mutableListOf<Cart>()
    val trips = mutableListOf<Trip>()
    val expenseReports = mutableListOf<ExpenseReport>()
    val favorites = mutableListOf<Favorite>()
    val searches = LinkedHashMap<String, Search>()
    val regionSearches = LinkedHashMap<String, RegionSearch>()
    val bookings = LinkedHashMap<String, Booking>()
    val pushTokens = mutableMapOf<String, MutableSet<String>>()
    val resetCodes = mutableMapOf<String, User>()
    val mails = mutableListOf<Mail>()
    val airHistory = mutableMapOf<String, MutableList<JsonObject>>()
    val hotelHistory = mutableMapOf<String, MutableList<JsonObject>>()
    val transferHistory = mutableMapOf<String, MutableList<JsonObject>>()
    /** Files uploaded for expense reports, by guid (ExpenseReportPartResponse.File). */
    val uploads = LinkedHashMap<String, JsonObject>()

    init {
        seed.array("employees").map { it as JsonObject }.forEach { employees[it.long("id")!!] = seedEmployee(it) }
        seed.array("trips").map { it as JsonObject }.forEach { trips += seedTrip(it) }
        seed.array("expenseReports").map { it as JsonObject }.forEach { expenseReports += seedReport(it) }
    }

    fun user(id: String): User? = users.firstOrNull { it.id == id }
    fun userByEmail(email: String): User? = users.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    fun userOfEmployee(employeeId: Long): User? = users.firstOrNull { it.employeeId == employeeId }
    fun company(id: Long): Company? = companies.firstOrNull { it.id == id }
    fun hotel(id: Long): Hotel? = hotels.firstOrNull { it.id == id }
    fun cityOfRegion(regionId: Long): City? = cities.firstOrNull { it.regionId == regionId }
    fun cityByName(name: String): City? = cities.firstOrNull { it.name.equals(name, ignoreCase = true) }

    /** A city by its own code or the code of one of its airports or stations. */
    fun cityByCode(code: String): City? = cities.firstOrNull { city ->
        city.code.equals(code, ignoreCase = true) ||
            city.airports.any { it.code.equals(code, ignoreCase = true) } ||
            city.stations.any { it.code == code }
    }

    fun airportOf(code: String): Place? {
        val city = cityByCode(code) ?: return null
        return city.airports.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: city.airports.firstOrNull()
    }

    fun stationOf(code: String): Place? {
        val city = cityByCode(code) ?: return null
        return city.stations.firstOrNull { it.code == code } ?: city.stations.firstOrNull()
    }

    fun employeeName(id: Long): Triple<String, String, String> {
        val employee = employees[id]
        return Triple(employee?.text("surname").orEmpty(), employee?.text("name").orEmpty(), employee?.text("patronymic").orEmpty())
    }

    /** The user's current cart (status Normal), made when there is none. */
    fun currentCart(user: User): Cart =
        carts.firstOrNull { it.user == user && it.status == "Normal" }
            ?: Cart(nextId(), user, "Cart ${carts.count { it.user == user } + 1}").also { carts += it }

    private fun seedEmployee(seed: JsonObject): JsonObject {
        val id = seed.long("id")!!
        val surname = seed.text("surname").orEmpty()
        val name = seed.text("name").orEmpty()
        val patronymic = seed.text("patronymic").orEmpty()
        val tagIds = seed.longs("tags")
        return obj(
            "id" to id,
            "externalId" to "EXT-$id",
            "surname" to surname,
            "name" to name,
            "patronymic" to patronymic,
            "mobilePhone" to seed.text("mobilePhone").orEmpty(),
            "email" to seed.text("email").orEmpty(),
            "code" to (seed.text("code") ?: "RU"),
            "code3" to "RUS",
            "birthday" to (parseDateTime(seed.text("birthday")) ?: LocalDateTime.of(1990, 1, 1, 0, 0)),
            "underage" to false,
            "sex" to (seed.text("sex") ?: "Man"),
            "status" to "Active",
            "employeeNumber" to seed.text("employeeNumber").orEmpty(),
            "bonuses" to seed.array("bonuses").map { it as JsonObject }.map { it.merged(mapOf("employeeId" to id)) },
            "documents" to seed.array("documents").map { it as JsonObject }.map { document ->
                obj(
                    "id" to document.long("id"),
                    "name" to name, "patronymic" to patronymic, "surname" to surname,
                    "firstName" to name, "middleName" to patronymic, "lastName" to surname,
                    "selected" to false,
                    "type" to document.text("type"),
                    "dueDate" to parseDateTime(document.text("dueDate")),
                    "number" to document.text("number"),
                )
            },
            "companies" to listOf(obj("companyId" to seed.long("companyId"), "departments" to listOf(obj("id" to seed.long("departmentId"))))),
            "projects" to projects.filter { it.id == seed.long("projectId") }.map { obj("id" to it.id, "name" to it.name, "isArchival" to false) },
            "tags" to tags.filter { it.id in tagIds }.map { obj("id" to it.id, "value" to it.value) },
            "approvalSchemeId" to 1,
            "projectId" to seed.long("projectId"),
            "position" to seed.text("position").orEmpty(),
        )
    }

    private fun seedTrip(seed: JsonObject): Trip {
        val user = userByEmail(seed.text("ownerEmail")!!)!!
        val employeeIds = seed.longs("employees")
        val items = seed.array("items").map { it as JsonObject }.map { item ->
            val start = today.plusDays(item.long("startInDays") ?: 0)
            val time = LocalTime.parse(item.text("departureTime") ?: "12:00")
            val price = item.double("price") ?: 0.0
            val offer = when (item.text("type")) {
                "Hotel" -> {
                    val hotel = hotel(item.long("hotelId")!!)!!
                    Offers.hotelOffer(this, hotel, start, start.plusDays(item.long("nights") ?: 1), employeeIds.size, "Standard double", price)
                }
                "Train" -> Offers.trainOffers(this, stationOf(item.text("from")!!)!!, stationOf(item.text("to")!!)!!, start, employeeIds.size)
                    .first().let { Offers.copyPrice(it, price, start.atTime(time), (item.long("hours") ?: 4)) }
                else -> Offers.airOffers(this, airportOf(item.text("from")!!)!!, airportOf(item.text("to")!!)!!, start, employeeIds.size, "Economy")
                    .first().let { Offers.copyPrice(it, price, start.atTime(time), (item.long("hours") ?: 2)) }
            }
            TripItem(id = item.long("id")!!, offer = offer, employees = employeeIds, companyId = user.companyId, bookedAt = start.minusDays(10).atTime(10, 0))
        }.toMutableList()
        return Trip(seed.long("id")!!, user, seed.text("name")!!, items.minOf { it.bookedAt }, items)
    }

    private fun seedReport(seed: JsonObject): ExpenseReport {
        val user = userByEmail(seed.text("ownerEmail")!!)!!
        val employeeId = seed.long("employeeId")!!
        val start = today.plusDays(seed.long("startInDays") ?: 0).atStartOfDay()
        val end = start.plusDays(seed.long("days") ?: 1)
        val (surname, name, patronymic) = employeeName(employeeId)
        val body = obj(
            "name" to seed.text("name"),
            "checkInDate" to start,
            "checkOutDate" to end,
            "companyId" to user.companyId,
            "employeeId" to employeeId,
            "data" to obj(
                "companyName" to company(user.companyId)?.name,
                "employee" to obj("number" to employees[employeeId]?.text("employeeNumber"), "surname" to surname, "name" to name,
                    "patronymic" to patronymic, "email" to employees[employeeId]?.text("email")),
                "expenses" to seed.array("expenses").map { it as JsonObject }.map {
                    obj("number" to it.text("number"), "name" to it.text("name"), "amount" to (it.double("amount") ?: 0.0),
                        "vat" to 0.0, "vatRate" to "VatRateFree", "type" to (it.text("type") ?: "CashReceipt"),
                        "date" to today.plusDays(it.long("inDays") ?: 0).atTime(12, 0))
                },
                "prepayments" to seed.array("prepayments"),
            ),
            "itemIds" to seed.longs("tripItemIds"),
        )
        return ExpenseReport(seed.long("id")!!, user, body, seed.text("status") ?: "Created", start.plusDays(2))
    }

    companion object {
        /** The seed file: the system property backend.seed, else seed.json beside these sources. */
        fun load(file: File? = null): Store {
            val candidates = listOfNotNull(
                file,
                System.getProperty("backend.seed")?.let(::File),
                File("stubs/server/seed.json"),
                File("../stubs/server/seed.json"),
                File("seed.json"),
            )
            val text = candidates.firstOrNull { it.isFile }?.readText()
                ?: Store::class.java.getResourceAsStream("/stubs/server/seed.json")?.bufferedReader()?.readText()
                ?: error("seed.json of the backend stand-in not found (looked at ${candidates.joinToString()})")
            return Store(Json.parseToJsonElement(text) as JsonObject)
        }
    }
}

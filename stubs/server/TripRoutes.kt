// Backend stand-in (stubs/server): trips (list with filters, detail, rename, actions,
// analytics), trip filter lists, vouchers, plans, cheques and flight certificates.
package stubs.server

import io.ktor.http.HttpHeaders
import io.ktor.server.routing.Route
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun Route.tripRoutes(backend: BackendStandIn) {
    post(backend, "trips/info") {
        val request = body.obj() ?: obj()
        val all = TripOps.filter(store, user, request)
        val limit = request.long("limit")?.toInt()?.coerceAtLeast(1) ?: 10
        val page = (request.long("page")?.toInt() ?: 1).coerceAtLeast(1)
        obj(
            "pageCount" to (all.size + limit - 1) / limit,
            "tripsCount" to all.size,
            "trips" to all.drop((page - 1) * limit).take(limit).map { Render.tripListItem(store, it) },
        )
    }
    get(backend, "trips/filters") {
        val trips = TripOps.visible(store, user)
        val employees = trips.flatMap { trip -> trip.items.flatMap { it.employees } }.distinct()
        obj(
            "statuses" to listOf("Booked", "Cancelled", "AwaitingConfirmation", "Completed", "AwaitingTicketing"),
            "services" to trips.flatMap { trip -> trip.items.map { it.offer.type } }.distinct(),
            "cities" to trips.flatMap { trip -> trip.items.map { it.offer.city } }.filter { it.isNotEmpty() }.distinct(),
            "projects" to store.projects.map { Render.project(store, it) },
            "userAnalytics" to store.analytics.map { analytic ->
                obj("id" to analytic.id, "name" to analytic.name, "Values" to analytic.values.map { obj("id" to it.id, "name" to it.name, "userAnalyticsId" to analytic.id) })
            },
            "showButtonOwner" to true,
            "companies" to store.companies.map { it.id },
            "departments" to store.companies.flatMap { company -> company.departments.map { it.id } },
            "employees" to employees.map { Render.tripsListEmployee(store, it) },
            "tags" to store.tags.map { obj("id" to it.id, "value" to it.value) },
        )
    }
    post(backend, "trips/filters/employees") {
        val request = body.obj() ?: obj()
        val query = request.text("query").orEmpty()
        // A limit of 0 means no limit.
        val limit = (request.long("limit")?.toInt() ?: 20).takeIf { it > 0 } ?: Int.MAX_VALUE
        arr(store.employees.values.filter { TripOps.matches(it, query) }.take(limit).map { Render.tripsListEmployee(store, it.long("id")!!) })
    }
    get(backend, "trips/filters/cities/{query}") {
        val query = path("query")
        arr(TripOps.visible(store, user).flatMap { trip -> trip.items.map { it.offer.city } }.filter { it.isNotEmpty() }.distinct()
            .filter { it.contains(query, ignoreCase = true) })
    }
    get(backend, "trips/filters/projects/{query}") {
        arr(store.projects.filter { it.name.contains(path("query"), ignoreCase = true) }.map { Render.project(store, it) })
    }
    get(backend, "trips/filters/tags/{query}") {
        arr(store.tags.filter { it.value.contains(path("query"), ignoreCase = true) }.map { obj("id" to it.id, "value" to it.value) })
    }
    get(backend, "trips/filters/analytics/{analyticId}/{query}") {
        val analytic = store.analytics.firstOrNull { it.id == pathLong("analyticId") } ?: notFound("No analytics ${path("analyticId")}")
        arr(analytic.values.filter { it.name.contains(path("query"), ignoreCase = true) }.map { obj("id" to it.id, "name" to it.name, "userAnalyticsId" to analytic.id) })
    }
    get(backend, "trips/{tripId}") { Render.tripDetail(store, TripOps.trip(store, user, pathLong("tripId"))) }
    // An action on a trip service, by its trip item's id (ActionData: Action, Data): Annulation
    // cancels the item, Change records the user's wish (Data) on it.
    post(backend, "trips/{tripItemId}") {
        val (_, item) = TripOps.item(store, user, pathLong("tripItemId"))
        val request = bodyObject()
        val action = request.any("Action", "action").text() ?: badRequest("Action is required")
        val data = request.any("Data", "data").text().orEmpty()
        if (action.equals("Annulation", ignoreCase = true) || action.equals("Refund", ignoreCase = true)) TripOps.cancel(item)
        if (action.equals("Change", ignoreCase = true)) item.changeRequest = data
        JsonPrimitive(true)
    }
    put(backend, "trips/{tripId}/name") {
        val trip = TripOps.trip(store, user, pathLong("tripId"))
        trip.name = bodyText().trim().ifEmpty { badRequest("The name is empty") }
        Unit
    }
    post(backend, "trips/{tripId}/analytics/{valueId}") {
        CartOps.setAnalyticValue(store, TripOps.trip(store, user, pathLong("tripId")).analytics, pathLong("valueId"))
        Unit
    }
    delete(backend, "trips/{tripId}/analytics/{analyticId}/delete") {
        CartOps.clearAnalytic(store, TripOps.trip(store, user, pathLong("tripId")).analytics, pathLong("analyticId"))
        Unit
    }
    post(backend, "trips/{tripId}/item/{tripItemId}/analytics/{valueId}") {
        CartOps.setAnalyticValue(store, TripOps.tripItem(store, user, pathLong("tripId"), pathLong("tripItemId")).analytics, pathLong("valueId"))
        Unit
    }
    delete(backend, "trips/{tripId}/item/{tripItemId}/analytics/{analyticId}/delete") {
        CartOps.clearAnalytic(store, TripOps.tripItem(store, user, pathLong("tripId"), pathLong("tripItemId")).analytics, pathLong("analyticId"))
        Unit
    }
    get(backend, "trips/{tripId}/company/{companyId}/pdf") {
        val trip = TripOps.trip(store, user, pathLong("tripId"))
        obj("message" to "", "fileLink" to TripOps.fileUrl(this, "cheque-${trip.id}-${path("companyId")}.pdf"))
    }
    get(backend, "trips/{tripId}/employee/{employeeId}/{addVouchers}/plan") {
        val trip = TripOps.trip(store, user, pathLong("tripId"))
        JsonPrimitive(TripOps.fileUrl(this, "plan-${trip.id}-${path("employeeId")}-${path("addVouchers")}.pdf"))
    }
    get(backend, "trips/{tripId}/tickets") {
        val trip = TripOps.trip(store, user, pathLong("tripId"))
        arr(trip.items.filter { it.offer.type == "Air" }.map { item ->
            obj("Fares" to listOf(Render.fare(item.offer)), "Id" to item.id, "SearchId" to trip.id.toString(), "TotalPrice" to item.offer.price,
                "TravelPolicy" to Render.policy(item.offer),
                "Routes" to AirSearches.routesOf(item.offer).map { legs ->
                    obj("Duration" to java.time.Duration.between(legs.first().departure, legs.last().arrival).seconds, "Segments" to legs.map { leg ->
                        obj("AircraftName" to leg.carrier.aircraft, "AirlineId" to leg.carrier.code, "AirlineName" to leg.carrier.name,
                            "ArrivalAirportId" to leg.to.code, "ArrivalAirportName" to leg.to.name, "ArrivalCity" to leg.toCity.name,
                            "ArrivalTime" to leg.arrival, "AvailableSeats" to 0, "ChangeDuration" to 0,
                            "DepartureAirportId" to leg.from.code, "DepartureAirportName" to leg.from.name, "DepartureCity" to leg.fromCity.name,
                            "DepartureTime" to leg.departure, "FlightNumber" to leg.number)
                    })
                })
        })
    }
    get(backend, "trips/driverList/{tripId}") {
        val trip = TripOps.trip(store, user, pathLong("tripId"))
        arr(trip.items.filter { it.offer.type == "Transfer" }.map { obj("tripItemId" to it.id, "driverName" to "Driver", "phone" to "+79000000000", "car" to it.offer.models.firstOrNull()) })
    }
    get(backend, "voucher/{itemId}/url") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        JsonPrimitive(TripOps.fileUrl(this, "voucher-${item.id}.pdf"))
    }
    get(backend, "booking-documents/flightCertificate/{tripItemId}") {
        val (_, item) = TripOps.item(store, user, pathLong("tripItemId"))
        JsonPrimitive(if (item.offer.type != "Air") "Unavailable" else if (item.status == "Cancelled") "Failed" else "CanDownload")
    }
}

object TripOps {
    /** The user's trips and the trips where the user's employee travels. */
    fun visible(store: Store, user: User): List<Trip> =
        store.trips.filter { trip -> trip.user == user || trip.items.any { user.employeeId in it.employees } }

    fun trip(store: Store, user: User, tripId: Long): Trip = visible(store, user).firstOrNull { it.id == tripId } ?: notFound("No trip $tripId")

    fun tripItem(store: Store, user: User, tripId: Long, itemId: Long): TripItem =
        trip(store, user, tripId).items.firstOrNull { it.id == itemId } ?: notFound("No item $itemId in trip $tripId")

    fun item(store: Store, user: User, itemId: Long): Pair<Trip, TripItem> {
        visible(store, user).forEach { trip -> trip.items.firstOrNull { it.id == itemId }?.let { return trip to it } }
        notFound("No trip item $itemId")
    }

    fun cancel(item: TripItem) {
        if (item.status == "Cancelled") badRequest("Item ${item.id} is already cancelled")
        if (item.offer.end.isBefore(LocalDateTime.now())) badRequest("Item ${item.id} is over")
        item.status = "Cancelled"
    }

    fun matches(employee: JsonObject, query: String): Boolean =
        query.isBlank() || listOf("surname", "name", "patronymic", "email").any { employee.text(it)?.contains(query.trim(), ignoreCase = true) == true } ||
            "${employee.text("surname")} ${employee.text("name")}".contains(query.trim(), ignoreCase = true)

    /** A file of the stand-in (voucher, plan, cheque), served under /stub/files. */
    fun fileUrl(call: Call, name: String): String =
        "http://${call.call.request.headers[HttpHeaders.Host] ?: "127.0.0.1"}/stub/files/$name"

    /** The trips of TripsPaginationBody / OldTripsPaginationBody, latest first. */
    fun filter(store: Store, user: User, request: JsonObject): List<Trip> {
        val employees = request.longs("employees")
        val statuses = request.array("statuses").mapNotNull { it.text() }
        val services = request.array("services").mapNotNull { it.text() }
        val start = parseDateTime(request.text("startDate"))
        val end = parseDateTime(request.text("endDate"))
        val tags = request.longs("tags")
        val companies = request.longs("companies")
        val projects = request.longs("projects")
        val departments = request.longs("departments")
        val cities = request.array("cities").mapNotNull { it.text() }
        val analytics = request.longs("analyticValues")
        val query = request.text("searchQuery").orEmpty().trim()
        val ownOnly = request.bool("userIsOwner") == true
        return visible(store, user)
            .filter { !ownOnly || it.user == user }
            .filter { trip -> employees.isEmpty() || trip.items.any { item -> item.employees.any { it in employees } } }
            .filter { trip -> statuses.isEmpty() || trip.status in statuses }
            .filter { trip -> services.isEmpty() || trip.items.any { it.offer.type in services } }
            .filter { trip -> start == null || !trip.end.isBefore(start) }
            .filter { trip -> end == null || !trip.start.isAfter(end) }
            .filter { trip -> tags.isEmpty() || trip.items.any { item -> item.tags.any { it in tags } } }
            .filter { trip -> companies.isEmpty() || trip.items.any { it.companyId in companies } }
            .filter { trip -> projects.isEmpty() || trip.items.flatMap { it.employees }.any { store.employees[it]?.long("projectId") in projects } }
            .filter { trip ->
                departments.isEmpty() || trip.items.flatMap { it.employees }.any { id ->
                    store.employees[id]?.array("companies").orEmpty().any { company -> company.obj()?.array("departments").orEmpty().any { it.obj()?.long("id") in departments } }
                }
            }
            .filter { trip -> cities.isEmpty() || trip.items.any { it.offer.city in cities } }
            .filter { trip -> analytics.isEmpty() || (trip.analytics + trip.items.flatMap { it.analytics }).any { it in analytics } }
            .filter { trip ->
                query.isEmpty() || trip.name.contains(query, ignoreCase = true) || trip.items.any { it.offer.city.contains(query, ignoreCase = true) } ||
                    trip.items.flatMap { it.employees }.mapNotNull { store.employees[it] }.any { matches(it, query) }
            }
            .sortedByDescending { it.start }
    }
}

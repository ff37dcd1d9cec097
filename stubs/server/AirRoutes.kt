// Backend stand-in (stubs/server): air search (old multi search and the redesign's tickets
// search), airport autocomplete, search history, ticket detail, adding a fare to the cart,
// and the refund of a booked air service.
package stubs.server

import io.ktor.server.routing.Route
import java.time.Duration
import java.time.LocalDate
import java.util.UUID
import kotlinx.serialization.json.JsonObject

/**
 * Registers the air endpoints: airport autocomplete, search history, the redesign's ticket search
 * and ticket detail, the old multi search, two add-to-cart forms and the refund of a booked air
 * item. Both searches follow the same path. AirSearches.options builds the flight options, save
 * stores them under a new search id, and remember records the routes in the user's history. Ticket
 * detail and both cart endpoints then need the searchId that a search returned. They look offers
 * up in that search by the keys save wrote: the ticket number, and the fare key ticket × 10 + fare
 * position + 1. The refund endpoints act on an item the user has already booked, through TripOps.
 */
fun Route.airRoutes(backend: BackendStandIn) {
    // With no search history, the app asks with an empty query (".../internal/").
    get(backend, "autocomplete/airline/internal/{query?}") {
        // A missing query becomes an empty string, and an empty query matches every city, so the
        // empty-query call lists all cities.
        val query = call.parameters["query"].orEmpty().trim()
        // A city is kept when the query is part of its name or equals its code, or when any of its
        // airports matches by name or by code. A hit on a single airport still returns the whole
        // city with all of its airports.
        arr(store.cities.filter { city ->
            query.isEmpty() || city.name.contains(query, ignoreCase = true) || city.code.equals(query, ignoreCase = true) ||
                city.airports.any { it.name.contains(query, ignoreCase = true) || it.code.equals(query, ignoreCase = true) }
        }.map { city ->
            val children = city.airports.map { airport ->
                obj("locationId" to airport.locationId, "parentLocationId" to city.id, "city" to city.name, "code" to airport.code,
                    "country" to city.country, "name" to airport.name, "childLocation" to emptyList<Any>())
            }
            // Cities form the top level with parentLocationId 0, and each airport child points
            // back to its city id through parentLocationId.
            obj("locationId" to city.id, "parentLocationId" to 0, "city" to city.name, "code" to city.code, "country" to city.country,
                "name" to city.name, "childLocation" to children)
        })
    }
    get(backend, "airline/search/history") { arr(store.airHistory[user.id].orEmpty()) }

    // The redesign's search: one ticket per flight option, fares in the ticket detail.
    post(backend, "airline/search/tickets") {
        val request = bodyObject()
        // Route entries that are not JSON objects are dropped, and a list that ends up empty
        // answers 400.
        val routes = request.array("routes").mapNotNull { it.obj() }.ifEmpty { badRequest("At least one route is required") }
        // A missing travellersCount gives 1, and 0 or a negative count is raised to 1.
        val travellers = request.long("travellersCount")?.toInt()?.coerceAtLeast(1) ?: 1
        val airClass = request.text("class") ?: "Economy"
        // The class chosen here is also checked against the user's travel policy, and its errors
        // are attached to every offer.
        val options = AirSearches.options(store, user, routes, travellers, airClass)
        // Saving happens before any filter or sort, so the search keeps every option under its
        // position-based ticket number, including tickets that the filters hide from this
        // response.
        val search = AirSearches.save(store, user, request, options)
        AirSearches.remember(store, user, routes)
        val filters = request.obj("filters")
        // A filter is on only when its value is true; a missing filters object or a false value
        // leaves it off.
        val withBaggage = filters?.bool("isBaggageIncluded") == true
        val refundable = filters?.bool("isTicketRefundable") == true
        val airlines = filters?.array("airlines")?.mapNotNull { it.text() }.orEmpty()
        // Each option becomes (ticket number, legs, shown fare), with the ticket number as
        // position + 1, as in save. The baggage and refund filters do not remove tickets; when
        // either is on, the second fare of Offers.fares is shown instead of the first. The airline
        // filter keeps a ticket only when every leg of every route flies with a listed carrier.
        // isDirect keeps only tickets in which every route has a single leg.
        var tickets = options.mapIndexed { index, legs -> Triple(index + 1, legs, Offers.fares(AirSearches.combine(legs))[if (withBaggage || refundable) 1 else 0]) }
            .filter { (_, legs, _) -> airlines.isEmpty() || legs.all { leg -> leg.legs.all { it.carrier.code in airlines } } }
            .filter { (_, legs, _) -> request.bool("isDirect") != true || legs.all { it.legs.size == 1 } }
        // A missing or unknown sort value keeps the order of the search.
        tickets = when (request.text("sort")) {
            "cheapest" -> tickets.sortedBy { it.third.price }
            "expensive" -> tickets.sortedByDescending { it.third.price }
            "duration" -> tickets.sortedBy { Duration.between(it.third.start, it.third.end) }
            "departureTime" -> tickets.sortedBy { it.third.start }
            else -> tickets
        }
        // Tags are computed after filtering and sorting, so only the tickets that are shown
        // compete. With equal prices or durations, minByOrNull takes the first in the sorted
        // order. With no tickets, both values are null and no tag is given.
        val cheapest = tickets.minByOrNull { it.third.price }?.first
        val fastest = tickets.minByOrNull { Duration.between(it.third.start, it.third.end) }?.first
        // fareId uses save's key form, ticket × 10 + n, with n = 2 for a fare named Standard and 1
        // for any other. Ticket 3 gives 32 or 31.
        obj(
            "searchId" to search.id,
            "tickets" to tickets.map { (id, legs, offer) ->
                obj(
                    "id" to id,
                    "fareId" to id * 10 + if (offer.fareName == "Standard") 2 else 1,
                    "itineraryType" to "Simple",
                    "isBaggageIncluded" to offer.baggage,
                    "isRefundable" to offer.refundable,
                    "routes" to legs.map { route ->
                        val first = route.legs.first()
                        val last = route.legs.last()
                        // Each route runs from its first leg's departure to its last leg's
                        // arrival, so its duration includes the waits between connecting legs. All
                        // times are epoch seconds.
                        obj(
                            "departureCode" to first.from.code, "departureAirport" to first.from.name, "departureTime" to first.departure.epochSeconds(),
                            "arrivalCode" to last.to.code, "arrivalAirport" to last.to.name, "arrivalTime" to last.arrival.epochSeconds(),
                            "changes" to emptyList<Any>(),
                            "duration" to Duration.between(first.departure, last.arrival).seconds,
                            "marketingAirlines" to route.legs.map { obj("id" to it.carrier.code, "name" to it.carrier.name) }.distinct(),
                            "technical" to emptyList<Any>(),
                            "flights" to route.legs.map { obj("airlineCode" to it.carrier.code, "flightNumber" to it.number) },
                            "hasAirportChange" to false,
                        )
                    },
                    "tags" to listOfNotNull("Cheapest".takeIf { id == cheapest }, "Fastest".takeIf { id == fastest }),
                    "totalPrice" to offer.price,
                    "travelPolicy" to Render.policy(offer),
                    "fareTravelPolicy" to Render.policy(offer),
                )
            },
        )
    }
    get(backend, "airline/search/{searchId}/tickets/{ticketId}") {
        // An unknown search id, or a search that is not an air search, answers 404.
        val search = AirSearches.find(store, path("searchId"))
        val ticketId = pathLong("ticketId")
        // The ticket is looked up under its plain number, the key that save gives each combined
        // offer.
        val offer = search.offers[ticketId.toString()] ?: notFound("No ticket $ticketId in search ${search.id}")
        // Each fare is rendered with the ticket number as its id and then merged with an id of
        // ticket × 10 + position + 1. The fares of ticket 2 thus get 21 and 22, the keys save
        // stored.
        val fares = Offers.fares(offer).mapIndexed { index, fare -> Render.fare(fare.copy(id = "$ticketId")).merged(mapOf("id" to "${ticketId * 10 + index + 1}")) }
        obj(
            "customFares" to emptyList<Any>(),
            "id" to ticketId,
            "trips" to listOf(obj(
                "id" to ticketId,
                "fares" to fares,
                "routes" to AirSearches.routesOf(offer).map { legs -> AirSearches.fullRoute(legs) },
                "travelPolicy" to Render.policy(offer),
            )),
            "tags" to emptyList<Any>(),
        )
    }
    // The body is an object whose data array holds {searchId, fareId} entries.
    post(backend, "nativeCart/add-to-cart") {
        val request = bodyObject()
        val items = request.array("data").mapNotNull { it.obj() }.ifEmpty { badRequest("Nothing to add") }
        // Items are added one at a time, so an error on a later item leaves the earlier ones
        // already in the cart.
        items.forEach { item ->
            val search = AirSearches.find(store, item.text("searchId") ?: badRequest("searchId is required"))
            // fareId is accepted either as a JSON number or as a numeric string.
            val fareId = item.long("fareId") ?: item.text("fareId")?.toLongOrNull() ?: badRequest("fareId is required")
            // A fare key of 10 or more gives that stored fare; a plain ticket number gives that
            // ticket's first fare (see AirSearches.fare).
            val offer = AirSearches.fare(search, fareId) ?: notFound("No fare $fareId in search ${search.id}")
            CartOps.add(store, user, offer)
        }
        Unit
    }

    // The old search: itineraries with two fares each.
    post(backend, "airline/search/multi") {
        val request = bodyObject()
        val routes = request.array("routes").mapNotNull { it.obj() }.ifEmpty { badRequest("At least one route is required") }
        val travellers = request.long("travellersCount")?.toInt()?.coerceAtLeast(1) ?: 1
        val airClass = request.text("class") ?: "Economy"
        // Parsing, option building, saving and history work as in the tickets search. This
        // response is neither filtered nor sorted, and it lists every fare of each itinerary.
        val options = AirSearches.options(store, user, routes, travellers, airClass)
        val search = AirSearches.save(store, user, request, options)
        AirSearches.remember(store, user, routes)
        obj(
            "searchId" to search.id,
            "itineraries" to options.mapIndexed { index, legs ->
                val id = index + 1
                // The routes of the option are merged into one offer, which gives the itinerary
                // its price and total duration.
                val offer = AirSearches.combine(legs)
                // Fare ids are id × 10 + position + 1, the same keys that save stored, so
                // itinerary 1 lists fares 11 and 12.
                obj(
                    "customFares" to emptyList<Any>(),
                    "id" to id,
                    "trips" to listOf(obj(
                        "duration" to Duration.between(offer.start, offer.end).seconds,
                        "fares" to Offers.fares(offer).mapIndexed { fareIndex, fare -> Render.fare(fare).merged(mapOf("id" to "${id * 10 + fareIndex + 1}")) },
                        "id" to id,
                        "price" to obj("totalPrice" to offer.price),
                        "routes" to legs.map { route ->
                            obj("duration" to Duration.between(route.start, route.end).seconds, "segments" to route.legs.map { AirSearches.oldSegment(it) })
                        },
                        "travelPolicy" to Render.policy(offer),
                    )),
                )
            },
        )
    }
    // This older cart form takes the body as a bare JSON array of {searchId, fareId}.
    post(backend, "cart/airline") {
        // A body that is not an array, or an array that holds no objects, answers 400.
        val items = body.array()?.mapNotNull { it.obj() }?.ifEmpty { null } ?: badRequest("Nothing to add")
        items.forEach { item ->
            val search = AirSearches.find(store, item.text("searchId") ?: badRequest("searchId is required"))
            // fareId is read only as a string here, unlike nativeCart/add-to-cart, which also
            // takes a number.
            val fareId = item.text("fareId")?.toLongOrNull() ?: badRequest("fareId is required")
            val offer = AirSearches.fare(search, fareId) ?: notFound("No fare $fareId in search ${search.id}")
            CartOps.add(store, user, offer)
        }
        Unit
    }

    get(backend, "airline/{tripItemId}/refund/sum") {
        val (_, item) = TripOps.item(store, user, pathLong("tripItemId"))
        // The penalty is 10% of the price for a refundable offer and 75% otherwise. A price of
        // 20000 gives 2000 penalty and 18000 back when refundable, or 15000 penalty and 5000 back
        // when not. This endpoint only reports the sums and changes nothing.
        val penalty = if (item.offer.refundable) item.offer.price * 0.1 else item.offer.price * 0.75
        obj(
            "error" to "", "success" to true,
            "tickets" to listOf(obj("basePenalty" to penalty, "commission" to 0.0, "fee" to 0.0, "refundSum" to item.offer.price - penalty,
                "ticketNumber" to "555${item.id}", "tripItemId" to item.id)),
            "totalPenaltySum" to penalty, "totalRefundSum" to item.offer.price - penalty,
        )
    }
    post(backend, "airline/{tripItemId}/refund") {
        val (_, item) = TripOps.item(store, user, pathLong("tripItemId"))
        // The item is cancelled without recording the penalty.
        TripOps.cancel(item)
        obj("success" to true, "error" to "")
    }
}

/**
 * Search helpers shared by both air searches: option building, merging, saving, fare lookup,
 * history and route shapes.
 */
object AirSearches {
    /** For each route of the request, its flights: option i of the search takes flight i of each route. */
    fun options(store: Store, user: User, routes: List<JsonObject>, travellers: Int, airClass: String): List<List<Offer>> {
        val perRoute = routes.map { route ->
            val from = store.airportOf(route.text("departureCode") ?: badRequest("departureCode is required"))
            val to = store.airportOf(route.text("arrivalCode") ?: badRequest("arrivalCode is required"))
            val date = parseDate(route.text("date")) ?: badRequest("date is required")
            // An unknown airport code gives that route no offers. That makes the count below 0, so
            // the whole search comes back empty.
            if (from == null || to == null) emptyList()
            else Offers.airOffers(store, from, to, date, travellers, airClass).map { it.copy(policyErrors = Policies.air(store, user, airClass)) }
        }
        // The number of options is the smallest number of offers over all routes.
        val count = perRoute.minOfOrNull { it.size } ?: 0
        // Option i takes offer i of every route, and offers beyond the shortest route are dropped.
        // With 3 outbound and 2 return offers there are 2 options.
        return (0 until count).map { index -> perRoute.map { it[index] } }
    }

    /** The offers of all routes of one option as one offer (a round trip is one service). */
    fun combine(routes: List<Offer>): Offer {
        // first() throws on an empty list; options never yields an empty option when the request
        // has at least one route.
        val first = routes.first()
        if (routes.size == 1) return first
        // All other fields come from the first route's offer. The title joins each route's first
        // departure city and then adds the last arrival city, so A→B and B→A give "A — B — A".
        return first.copy(
            legs = routes.flatMap { it.legs },
            price = routes.sumOf { it.price },
            end = routes.last().end,
            title = routes.joinToString(" — ") { it.legs.first().fromCity.name } + " — " + routes.last().legs.last().toCity.name,
        )
    }

    fun save(store: Store, user: User, request: JsonObject, options: List<List<Offer>>): Search {
        // Each search gets a random UUID, which also prefixes the ids of its stored offers.
        val id = UUID.randomUUID().toString()
        val offers = LinkedHashMap<String, Offer>()
        options.forEachIndexed { index, legs ->
            val ticket = index + 1
            // The combined offer of ticket 1 is stored under key "1" with id "<searchId>/1".
            val base = combine(legs).copy(id = "$id/$ticket")
            offers["$ticket"] = base
            // Its fares are stored under "11", "12" and so on, with ids "<searchId>/11", in the
            // same map as the tickets.
            Offers.fares(base).forEachIndexed { fareIndex, fare -> offers["${ticket * 10 + fareIndex + 1}"] = fare.copy(id = "$id/${ticket * 10 + fareIndex + 1}") }
        }
        // The search is registered in the shared store under its id with type "Air", which find
        // checks for.
        return Search(id, "Air", user, request, offers).also { store.searches[id] = it }
    }

    /**
     * A search of another type answers 404, just as a missing one does.
     */
    fun find(store: Store, id: String): Search = store.searches[id]?.takeIf { it.type == "Air" } ?: notFound("No air search $id")

    /**
     * A key of 10 or more gives the stored fare, so 12 gives ticket 1's second fare. A smaller key
     * is read as a ticket number and gives that ticket's first fare, so 3 gives ticket 3's first
     * fare. A missing key gives null.
     */
    fun fare(search: Search, fareId: Long): Offer? = search.offers[fareId.toString()]?.takeIf { fareId >= 10 }
        ?: search.offers[fareId.toString()]?.let { Offers.fares(it).first() }

    fun remember(store: Store, user: User, routes: List<JsonObject>) {
        // Names and places sent in the request are kept; missing ones are filled from the store's
        // city with that code, or with an empty string.
        val entry = obj("routes" to routes.map { route ->
            val from = route.text("departureCode").orEmpty()
            val to = route.text("arrivalCode").orEmpty()
            obj(
                "departureCode" to from, "departureName" to (route.text("departureName") ?: store.cityByCode(from)?.name.orEmpty()),
                "departurePlace" to (route.text("departurePlace") ?: store.cityByCode(from)?.country.orEmpty()),
                "arrivalCode" to to, "arrivalName" to (route.text("arrivalName") ?: store.cityByCode(to)?.name.orEmpty()),
                "arrivalPlace" to (route.text("arrivalPlace") ?: store.cityByCode(to)?.country.orEmpty()),
            )
        })
        val history = store.airHistory.getOrPut(user.id) { mutableListOf() }
        // An equal entry is removed first, so repeating a search moves it to the front instead of
        // adding a duplicate.
        history.remove(entry)
        history.add(0, entry)
        // Only the five newest entries are kept.
        while (history.size > 5) history.removeAt(history.size - 1)
    }

    /** The legs of an offer grouped by direction (a leg that starts where the trip started opens a new direction). */
    fun routesOf(offer: Offer): List<List<Leg>> {
        val groups = mutableListOf<MutableList<Leg>>()
        offer.legs.forEach { leg ->
            val last = groups.lastOrNull()?.lastOrNull()
            // A leg opens a new group when there is no group yet, when it does not depart from the
            // previous leg's arrival city, or when it departs more than 24 hours after that
            // arrival. A connection 3 hours later in the same city stays in the group, while a
            // return two days later starts a new one.
            if (last == null || last.toCity != leg.fromCity || leg.departure.isAfter(last.arrival.plusHours(24))) groups += mutableListOf(leg)
            else groups.last() += leg
        }
        return groups
    }

    /**
     * The duration spans from the first departure to the last arrival, so an empty leg list
     * throws. changeDuration is always 0.
     */
    fun fullRoute(legs: List<Leg>): JsonObject = obj(
        "duration" to Duration.between(legs.first().departure, legs.last().arrival).seconds,
        "segments" to legs.map { leg ->
            obj(
                "aircraftName" to leg.carrier.aircraft,
                "arrivalAirport" to obj("id" to leg.to.code, "name" to leg.to.name),
                "arrivalCity" to leg.toCity.name,
                "arrivalCountry" to leg.toCity.country,
                "arrivalTime" to leg.arrival.epochSeconds(),
                "changeDuration" to 0,
                "departureAirport" to obj("id" to leg.from.code, "name" to leg.from.name),
                "departureCity" to leg.fromCity.name,
                "departureCountry" to leg.fromCity.country,
                "departureTime" to leg.departure.epochSeconds(),
                "flightNumber" to leg.number,
                "marketingAirline" to obj("id" to leg.carrier.code, "name" to leg.carrier.name),
                "operatingAirline" to obj("id" to leg.carrier.code, "name" to leg.carrier.name),
                "technicalStop" to emptyList<Any>(),
            )
        },
    )

    /**
     * Leg shape for the old search. Terminals, seat count and change duration are fixed values.
     */
    fun oldSegment(leg: Leg): JsonObject = obj(
        "aircraftName" to leg.carrier.aircraft,
        "arrivalAirport" to obj("id" to leg.to.code, "name" to leg.to.name),
        "arrivalCity" to leg.toCity.name, "arrivalCityCode" to leg.toCity.code, "arrivalCountry" to leg.toCity.country,
        "arrivalTerminal" to "A", "arrivalTime" to leg.arrival.epochSeconds(),
        "availableSeats" to 9, "changeDuration" to 0,
        "departureAirport" to obj("id" to leg.from.code, "name" to leg.from.name),
        "departureCity" to leg.fromCity.name, "departureCityCode" to leg.fromCity.code, "departureCountry" to leg.fromCity.country,
        "departureTerminal" to "B", "departureTime" to leg.departure.epochSeconds(),
        "flightNumber" to leg.number,
        "marketingAirline" to obj("id" to leg.carrier.code, "name" to leg.carrier.name),
        "operatingAirline" to obj("id" to leg.carrier.code, "name" to leg.carrier.name),
    )
}

/** The travel policy of the user's employee, checked against an offer. */
object Policies {
    /**
     * The policy is the one whose id the store assigns to the user's employee. When there is no
     * assignment or no matching policy, the result is null and both checks give no errors.
     */
    fun of(store: Store, user: User): Policy? = store.policies.firstOrNull { it.id == store.employeePolicies[user.employeeId] }

    fun air(store: Store, user: User, airClass: String): Map<String, String> {
        val policy = of(store, user) ?: return emptyMap()
        // Classes are compared ignoring case, and a class outside the policy gives a single error
        // under the key "class".
        return if (policy.airClasses.none { it.equals(airClass, ignoreCase = true) }) {
            mapOf("class" to "The ${policy.name} travel policy allows ${policy.airClasses.joinToString()} only")
        } else emptyMap()
    }

    fun hotel(store: Store, user: User, nightPrice: Double): Map<String, String> {
        val policy = of(store, user) ?: return emptyMap()
        // There is an error only when the limit is at least 1 and below the price's integer part,
        // so a limit of 0 means no limit. With a limit of 5000, 5000.9 passes (toInt gives 5000)
        // and 6000 fails.
        return if (policy.maxNightPrice in 1 until nightPrice.toInt()) {
            mapOf("price" to "The ${policy.name} travel policy allows up to ${policy.maxNightPrice} a night")
        } else emptyMap()
    }

    /**
     * Nights are counted in whole days between midnights, and a same-day or reversed stay counts
     * as 1.
     */
    fun nights(checkIn: LocalDate, checkOut: LocalDate): Long = Duration.between(checkIn.atStartOfDay(), checkOut.atStartOfDay()).toDays().coerceAtLeast(1)
}

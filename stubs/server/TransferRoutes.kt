// Backend stand-in (stubs/server): transfer addresses, history, search, times and the cart;
// aeroexpress routes, pricing and the cart; taxi vouchers; refunds of these services and of
// VIP halls.
package stubs.server

import io.ktor.server.routing.Route
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.serialization.json.JsonObject

fun Route.transferRoutes(backend: BackendStandIn) {
    get(backend, "transfer/history") { arr(store.transferHistory[user.id].orEmpty()) }
    // An empty query (the app's search when the history is empty) lists every address.
    get(backend, "transfer-autocomplete/{query?}") {
        val query = call.parameters["query"].orEmpty().trim()
        arr(TransferShapes.addresses(store).filter { it.text("address")!!.contains(query, ignoreCase = true) })
    }
    post(backend, "transfer-service/search") {
        val request = bodyObject()
        val start = request.obj("startPlace") ?: badRequest("startPlace is required")
        val end = request.any("endPlace", "finishPlace").obj() ?: badRequest("endPlace is required")
        val startAddress = start.text("address") ?: badRequest("The start address is required")
        val endAddress = end.text("address") ?: badRequest("The end address is required")
        if (startAddress.equals(endAddress, ignoreCase = true)) badRequest("Start and end addresses are the same")
        val offers = Offers.transferOffers(store, startAddress, endAddress,
            start.obj("coordinates")?.double("latitude"), start.obj("coordinates")?.double("longitude"),
            end.obj("coordinates")?.double("latitude"), end.obj("coordinates")?.double("longitude"))
        val searchId = UUID.randomUUID().toString()
        store.searches[searchId] = Search(searchId, "Transfer", user, request, offers.associateBy { it.id }.mapValues { it.value.copy(id = "$searchId/${it.key}") })
        val history = store.transferHistory.getOrPut(user.id) { mutableListOf() }
        val entry = obj("startPlace" to obj("address" to startAddress, "coordinates" to start.obj("coordinates")),
            "endPlace" to obj("address" to endAddress, "coordinates" to end.obj("coordinates")))
        history.remove(entry)
        history.add(0, entry)
        obj(
            "searchId" to searchId,
            "providerName" to (store.transferCarriers.firstOrNull()?.name ?: "Transfer"),
            "places" to obj(
                "startPlace" to obj("address" to startAddress, "type" to TransferShapes.placeType(store, startAddress), "coordinates" to start.obj("coordinates")),
                "finishPlace" to obj("address" to endAddress, "type" to TransferShapes.placeType(store, endAddress), "coordinates" to end.obj("coordinates")),
            ),
            "rates" to offers.map { offer ->
                val favorite = store.favorites.firstOrNull { favorite ->
                    favorite.user == user && favorite.type == "Transfer" && favorite.item.any("class", "Class").text() == offer.carClass &&
                        favorite.item.toString().contains(startAddress) && favorite.item.toString().contains(endAddress)
                }
                obj(
                    "capacity" to offer.capacity,
                    "favoriteId" to favorite?.id.orEmpty(),
                    "models" to offer.models,
                    "class" to offer.carClass,
                    "suggestion" to listOf(obj(
                        "bookId" to "$searchId/${offer.id}",
                        // The meeting with a name sign comes with every class but the standard one.
                        "includeTablet" to (offer.carClass != "Standart"),
                        "price" to "%.0f".format(offer.price),
                        "cancellationTime" to 24,
                        "allowableTime" to 3,
                        "additionalServices" to listOfNotNull("Meeting with a name sign".takeIf { offer.carClass != "Standart" }),
                        "rateId" to offer.id,
                        "travelPolicy" to obj("apply" to false, "errors" to null),
                    )),
                )
            },
        )
    }
    post(backend, "transfers/{searchId}/{rateId}/toCart") {
        val search = store.searches[path("searchId")]?.takeIf { it.type == "Transfer" } ?: notFound("No transfer search ${path("searchId")}")
        val offer = search.offers[path("rateId")] ?: notFound("No rate ${path("rateId")} in search ${search.id}")
        CartOps.add(store, user, offer)
        Unit
    }
    post(backend, "transfer-service/checkTime") {
        val request = bodyObject()
        val pickUp = parseDateTime(request.text("pickUpTime")) ?: badRequest("pickUpTime is required")
        val departure = parseDateTime(request.text("departureTime"))
        val soonest = LocalDateTime.now().plusHours(3)
        when {
            pickUp.isBefore(soonest) -> obj("allowBooking" to false, "notice" to "A transfer can be booked 3 hours before the pick-up at the earliest")
            departure != null && pickUp.isAfter(departure.minusHours(2)) -> obj("allowBooking" to true, "notice" to "The pick-up leaves less than 2 hours before the departure")
            else -> obj("allowBooking" to true, "notice" to "")
        }
    }
    post(backend, "transfer-service/recommendedTime") {
        val departure = parseDateTime(bodyObject().text("departureTime")) ?: badRequest("departureTime is required")
        obj("recommendedTime" to departure.minusHours(3))
    }
    get(backend, "transfer/{itemId}/refund") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        obj("penalty" to TransferShapes.penalty(item), "success" to true)
    }
    post(backend, "transfer/{itemId}/cancel") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        TripOps.cancel(item)
        obj("error" to "", "success" to true)
    }
}

fun Route.aeroexpressAndTaxiRoutes(backend: BackendStandIn) {
    get(backend, "aeroexpress/routes") {
        arr(store.cities.filter { it.airports.isNotEmpty() && it.stations.isNotEmpty() }.flatMap { city ->
            city.airports.flatMap { airport ->
                val station = obj("code" to city.stations.first().code, "name" to city.stations.first().name, "type" to "station")
                val port = obj("code" to airport.code, "name" to airport.name, "type" to "airport")
                listOf(obj("from" to station, "to" to port), obj("from" to port, "to" to station))
            }
        })
    }
    post(backend, "aeroexpress/pricing") {
        val request = bodyObject()
        val count = request.any("count", "adultCount").long()?.toInt()?.coerceAtLeast(1) ?: 1
        val departure = parseDateTime(request.any("departure_date", "date").text()) ?: badRequest("departure_date is required")
        val tariff = request.any("tariff_type", "tariffType").text() ?: "Standard"
        val city = store.cities.first()
        val id = UUID.randomUUID().toString()
        val variants = city.airports.flatMapIndexed { index, airport ->
            (0 until 3).map { step ->
                val time = departure.plusMinutes(30L * step + 10 * index)
                Triple(index * 10 + step + 1, airport, time)
            }
        }
        val unit = if (tariff.contains("Business", ignoreCase = true)) 1100.0 else 550.0
        val offers = variants.associate { (schedule, airport, time) ->
            schedule.toString() to Offer(
                id = "$id/$schedule", type = "AeroExpress", title = "${city.stations.first().name} — ${airport.name}", city = city.name,
                price = unit * count, start = time, end = time.plusMinutes(40), travellers = count,
                startAddress = city.stations.first().name, endAddress = airport.name, tariff = tariff,
            )
        }
        store.searches[id] = Search(id, "AeroExpress", user, request, offers)
        obj(
            "result" to obj(
                "count" to count,
                "id" to id,
                "variants" to variants.map { (schedule, airport, time) ->
                    obj(
                        "airport" to airport.name, "departure_date" to time, "direction" to "To the airport", "schedule_id" to schedule,
                        "tariffs" to listOf(obj("price" to obj("amount" to "%.2f".format(unit * count), "commission" to "0.00", "total" to unit * count), "type" to tariff)),
                    )
                },
            ),
            "status" to "success",
        )
    }
    post(backend, "aeroexpress/to-cart") {
        val request = bodyObject()
        val search = store.searches[request.any("SearchId", "searchId").text() ?: badRequest("SearchId is required")]?.takeIf { it.type == "AeroExpress" }
            ?: notFound("No aeroexpress pricing ${request.any("SearchId", "searchId").text()}")
        val offer = request.any("RequestId", "requestId").text()?.let { search.offers[it] } ?: search.offers.values.first()
        CartOps.add(store, user, offer)
        Unit
    }
    get(backend, "aeroexpress/refund/{itemId}") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        obj("refundSum" to item.offer.price, "result" to true, "error" to "")
    }
    post(backend, "aeroexpress/cancel/{itemId}") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        TripOps.cancel(item)
        obj("refundSum" to item.offer.price, "result" to true, "error" to "")
    }
    post(backend, "taxi/to-cart") {
        val request = bodyObject()
        val amount = request.double("amount")?.takeIf { it > 0 } ?: badRequest("The amount must be positive")
        val start = parseDate(request.text("startDate")) ?: badRequest("startDate is required")
        val end = parseDate(request.text("endDate")) ?: badRequest("endDate is required")
        if (end.isBefore(start)) badRequest("The voucher ends before it starts")
        val classes = request.array("classes").mapNotNull { it.long()?.toInt() }
        val count = request.long("count")?.toInt()?.coerceAtLeast(1) ?: 1
        repeat(count) {
            CartOps.add(store, user, Offer(
                id = UUID.randomUUID().toString(), type = "TaxiVoucher", title = "Taxi voucher", city = "",
                price = amount, start = start.atStartOfDay(), end = end.atTime(23, 59), taxiClasses = classes,
            ))
        }
        obj("Message" to "$count taxi voucher(s) added to the cart")
    }
    get(backend, "taxi/{itemId}/refund") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        obj("isAvailable" to (item.status != "Cancelled"), "amount" to item.offer.price)
    }
    get(backend, "taxi/{itemId}/cancel") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        TripOps.cancel(item)
        Unit
    }
    get(backend, "vipHall/{itemId}/refund") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        obj("penalty" to item.offer.price * 0.1, "success" to true)
    }
    post(backend, "vipHall/{itemId}/cancel") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        TripOps.cancel(item)
        obj("error" to "", "success" to true)
    }
}

object TransferShapes {
    /** Addresses of the seed: airports, stations, hotels and city centres, with coordinates. */
    fun addresses(store: Store): List<JsonObject> {
        fun address(text: String, latitude: Double, longitude: Double) =
            obj("address" to text, "coordinates" to obj("latitude" to latitude.toString(), "longitude" to longitude.toString()))
        return store.cities.flatMap { city ->
            city.airports.mapIndexed { index, airport -> address("${airport.name} airport, ${city.name}", city.latitude + 0.2 + index * 0.05, city.longitude - 0.15) } +
                city.stations.mapIndexed { index, station -> address("${station.name} railway station, ${city.name}", city.latitude + 0.01 * (index + 1), city.longitude + 0.02) } +
                store.hotels.filter { it.regionId == city.regionId }.map { address("${it.name}, ${it.address}", it.latitude, it.longitude) } +
                listOf(address("${city.name}, city centre", city.latitude, city.longitude))
        }
    }

    fun placeType(store: Store, address: String): String = when {
        address.contains("airport", ignoreCase = true) -> "Airport"
        address.contains("railway", ignoreCase = true) || address.contains("station", ignoreCase = true) -> "RailwayStation"
        store.hotels.any { address.contains(it.name, ignoreCase = true) } -> "Hotel"
        store.cities.any { address.equals(it.name, ignoreCase = true) } -> "City"
        else -> "Address"
    }

    fun penalty(item: TripItem): Double = if (item.offer.start.isAfter(LocalDateTime.now().plusHours(24))) 0.0 else item.offer.price
}

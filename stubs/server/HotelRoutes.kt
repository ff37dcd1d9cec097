// Backend stand-in (stubs/server): places (regions and hotels), hotel search by region (its
// results grow step by step, and each step sends refreshPage with the search's guid through
// the hub), hotel static info, rates, adding a room to the cart, and hotel refund.
package stubs.server

import io.ktor.server.routing.Route
import java.time.LocalDate
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

fun Route.hotelRoutes(backend: BackendStandIn) {
    get(backend, "place") { arr(store.cities.map { HotelShapes.region(it) }) }
    get(backend, "place/{query}") {
        val query = path("query").trim()
        val regions = store.cities.filter { it.name.contains(query, ignoreCase = true) }.map { HotelShapes.region(it) }
        val hotels = store.hotels.filter { it.name.contains(query, ignoreCase = true) }.map { hotel ->
            obj("id" to hotel.id, "name" to hotel.name, "isRegion" to false, "parentName" to store.cityOfRegion(hotel.regionId)?.name.orEmpty())
        }
        arr(regions + hotels)
    }
    get(backend, "hotels/history") { arr(store.hotelHistory[user.id].orEmpty()) }

    post(backend, "hotels/region-search/start") {
        val request = bodyObject()
        val regionId = request.long("regionId") ?: badRequest("regionId is required")
        val city = store.cityOfRegion(regionId) ?: notFound("No region $regionId")
        val checkIn = parseDate(request.text("checkinDate")) ?: badRequest("checkinDate is required")
        val checkOut = parseDate(request.text("checkoutDate")) ?: badRequest("checkoutDate is required")
        if (!checkOut.isAfter(checkIn)) badRequest("The check-out date must follow the check-in date")
        val guests = request.long("guestsCount")?.toInt()?.coerceAtLeast(1) ?: 1
        val search = RegionSearch(UUID.randomUUID().toString(), user, city, checkIn, checkOut, guests,
            request.long("roomCount")?.toInt()?.coerceAtLeast(1) ?: 1, System.currentTimeMillis())
        store.regionSearches[search.guid] = search
        HotelShapes.remember(store, user, obj("id" to regionId, "guestsCount" to guests, "roomCount" to search.rooms, "isRegion" to true,
            "name" to city.name, "checkinDate" to checkIn.atStartOfDay(), "checkoutDate" to checkOut.atStartOfDay()))
        backend.scope.launch {
            repeat(HotelShapes.STEPS) {
                delay(backend.regionSearchStepMillis)
                backend.hub.send(user.id, "refreshPage", search.guid)
            }
        }
        obj("guid" to search.guid, "latitude" to city.latitude, "longitude" to city.longitude, "radius" to 15.0)
    }
    post(backend, "hotels/region-search/result/{guid}") {
        val search = store.regionSearches[path("guid")] ?: notFound("No hotel search ${path("guid")}")
        val request = body.obj() ?: obj()
        val elapsedSteps = ((System.currentTimeMillis() - search.started) / backend.regionSearchStepMillis).toInt()
        val complete = elapsedSteps >= HotelShapes.STEPS
        val inRegion = store.hotels.filter { it.regionId == search.city.regionId }
        // The provider answers hotel by hotel: one more each step until the search completes.
        val found = if (complete) inRegion else inRegion.take((elapsedSteps + 1).coerceAtMost(inRegion.size))
        val variants = found.map { HotelShapes.variant(store, user, search, it) }
        val filtered = HotelShapes.filter(store, variants, request)
        obj(
            "searchComplete" to complete,
            "variants" to filtered.map { it.second },
            "displayFilters" to HotelShapes.displayFilters(variants),
        )
    }
    get(backend, "hotels/{hotelId}/static") {
        val hotel = store.hotel(pathLong("hotelId")) ?: notFound("No hotel ${path("hotelId")}")
        HotelShapes.static(store, hotel)
    }
    post(backend, "hotels/{hotelId}/rates") {
        val hotel = store.hotel(pathLong("hotelId")) ?: notFound("No hotel ${path("hotelId")}")
        val request = bodyObject()
        val checkIn = parseDate(request.text("checkinDate")) ?: badRequest("checkinDate is required")
        val checkOut = parseDate(request.text("checkoutDate")) ?: badRequest("checkoutDate is required")
        if (!checkOut.isAfter(checkIn)) badRequest("The check-out date must follow the check-in date")
        val guests = request.long("guestsCount")?.toInt()?.coerceAtLeast(1) ?: 1
        val searchId = UUID.randomUUID().toString()
        val rooms = Offers.rooms(hotel, checkIn, checkOut, guests)
        val nights = Policies.nights(checkIn, checkOut)
        val offers = LinkedHashMap<String, Offer>()
        val groups = rooms.mapIndexed { index, (name, price, breakfast) ->
            val rateId = "r${hotel.id}-${index + 1}"
            val errors = Policies.hotel(store, user, price / nights)
            offers[rateId] = Offers.hotelOffer(store, hotel, checkIn, checkOut, guests, name, price).copy(id = "$searchId/$rateId", policyErrors = errors)
            obj(
                "name" to name,
                "images" to (1..2).map { obj("originalURL" to Render.imageUrl(hotel.id, index * 2 + it), "previewURL" to Render.imageUrl(hotel.id, index * 2 + it)) },
                "description" to "$name, ${if (breakfast) "breakfast included" else "room only"}",
                "rates" to listOf(obj(
                    "name" to if (breakfast) "Bed and breakfast" else "Room only",
                    "bookId" to "$searchId/$rateId",
                    "rateId" to rateId,
                    // Meal categories: room only, breakfast, and the junior suite's breakfast and lunch or dinner.
                    "mealDetails" to obj("category" to listOf(0, 1, 4)[index], "included" to breakfast),
                    "freeRooms" to 3 - index,
                    "price" to price,
                    "vat" to obj("price" to (price / 6).roundToInt().toDouble(), "available" to true),
                    "refundable" to obj("dateTime" to checkIn.minusDays(1).atTime(12, 0), "available" to true),
                    "travelPolicy" to obj("apply" to errors.isNotEmpty(), "errors" to errors),
                )),
                "bedType" to index,
                "bedTypeName" to listOf("BedDbl", "BedTwin", "BedDbl")[index],
            )
        }
        store.searches[searchId] = Search(searchId, "Hotel", user, request, offers)
        HotelShapes.remember(store, user, obj("id" to hotel.id, "guestsCount" to guests, "roomCount" to 1, "isRegion" to false,
            "name" to hotel.name, "checkinDate" to checkIn.atStartOfDay(), "checkoutDate" to checkOut.atStartOfDay()))
        obj(
            "searchId" to searchId,
            "roomGroups" to groups,
            "importantInfo" to obj("accommodationInfo" to "Check-in from 14:00, check-out until 12:00.", "taxInfo" to "VAT is included in the price."),
        )
    }
    post(backend, "cart/hotel") {
        val request = bodyObject()
        val search = store.searches[request.text("searchId") ?: badRequest("searchId is required")]?.takeIf { it.type == "Hotel" }
            ?: notFound("No hotel search ${request.text("searchId")}")
        val rateId = request.text("rateId") ?: badRequest("rateId is required")
        val offer = search.offers[rateId] ?: notFound("No rate $rateId in search ${search.id}")
        val rooms = request.long("roomCount")?.toInt()?.coerceAtLeast(1) ?: 1
        CartOps.add(store, user, offer.copy(price = offer.price * rooms))
        Unit
    }
    get(backend, "hotels/{itemId}/refund") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        val penalty = HotelShapes.penalty(item.offer)
        obj("penalty" to penalty, "success" to true, "refund" to item.offer.price - penalty)
    }
    post(backend, "hotels/{itemId}/cancel") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        TripOps.cancel(item)
        val penalty = HotelShapes.penalty(item.offer)
        obj("penaltyBase" to penalty, "penaltyTotal" to penalty, "success" to true, "error" to "")
    }
}

object HotelShapes {
    /** Steps of a region search; refreshPage is sent after each. */
    const val STEPS = 3

    fun region(city: City) = obj("id" to city.regionId, "name" to city.name, "isRegion" to true, "parentName" to city.country)

    fun remember(store: Store, user: User, entry: JsonObject) {
        val history = store.hotelHistory.getOrPut(user.id) { mutableListOf() }
        history.removeAll { it.long("id") == entry.long("id") }
        history.add(0, entry)
        while (history.size > 5) history.removeAt(history.size - 1)
    }

    fun penalty(offer: Offer): Double = if (offer.start.toLocalDate().isAfter(LocalDate.now().plusDays(1))) 0.0 else offer.price * 0.2

    private fun distanceKm(store: Store, hotel: Hotel): Double {
        val city = store.cityOfRegion(hotel.regionId) ?: return 0.0
        val here = City(0, "", "", "", "", 0, hotel.latitude, hotel.longitude, emptyList(), emptyList())
        return (Offers.distanceKm(city, here) * 10).roundToInt() / 10.0
    }

    private fun ratingText(rating: Double) = when {
        rating >= 8.5 -> "Excellent"
        rating >= 7 -> "Very good"
        rating >= 6 -> "Good"
        else -> "Fair"
    }

    /** A hotel of a region search (SearchByRegionResponse.Variant), with its price for the stay. */
    fun variant(store: Store, user: User, search: RegionSearch, hotel: Hotel): JsonObject {
        val (roomName, price, breakfast) = Offers.rooms(hotel, search.checkIn, search.checkOut, search.guests).first()
        val nights = Policies.nights(search.checkIn, search.checkOut)
        val total = (price * search.rooms).roundToInt()
        val errors = Policies.hotel(store, user, price / nights)
        val favorite = store.favorites.firstOrNull { it.user == user && it.type == "Hotel" && it.item.any("ClassificatorId", "classificatorId").long() == hotel.id }
        return obj(
            "hotelId" to hotel.id,
            "isSmartHotel" to false,
            "isContract" to (hotel.stars >= 4),
            "isPriceGuaranteed" to false,
            "isFavorites" to (favorite != null),
            "rate" to obj(
                "roomInfo" to obj("name" to roomName, "bedType" to "Double", "deadline" to search.checkIn.minusDays(1).toString(),
                    "meal" to if (breakfast) "Breakfast" else "No meal", "freeRoom" to 3),
                "night" to "${(price / nights).roundToInt()}",
                "total" to total,
                "vat" to "VAT included",
                "travelPolicy" to obj("apply" to errors.isNotEmpty(), "errors" to errors),
            ),
            "static" to obj(
                "hotelId" to hotel.id, "hotelName" to hotel.name, "address" to hotel.address,
                "latitude" to hotel.latitude, "longitude" to hotel.longitude,
                "distanceFromCenter" to distanceKm(store, hotel), "stars" to hotel.stars,
                "thumbnail" to Render.imageUrl(hotel.id, 1),
                "rating" to obj("text" to ratingText(hotel.rating), "value" to hotel.rating),
                "favoriteId" to favorite?.id.orEmpty(),
            ),
        )
    }

    /** The variants that pass the request's filters, in its sort order (paired with their hotels' data). */
    fun filter(store: Store, variants: List<JsonObject>, request: JsonObject): List<Pair<Hotel, JsonObject>> {
        val rate = request.obj("rate")
        val filter = request.obj("hotel")
        val priceFrom = rate?.long("priceFrom") ?: 0
        val priceTo = rate?.long("priceTo")?.takeIf { it > 0 } ?: Long.MAX_VALUE
        val name = filter?.text("name").orEmpty()
        val stars = filter?.array("stars")?.mapNotNull { it.long()?.toInt() ?: starsOf(it.text()) }.orEmpty()
        val types = filter?.array("type")?.mapNotNull { it.text() }.orEmpty()
        val amenities = filter?.array("amenities")?.mapNotNull { it.text() }.orEmpty()
        val minRating = filter?.array("rating")?.mapNotNull { it.double() ?: ratingOf(it.text()) }?.minOrNull()
        val favoritesOnly = filter?.bool("favorite") == true
        val policyOnly = rate?.text("travelPolicy") in setOf("Apply", "apply", "OnlyApply")
        val pairs = variants.map { variant -> store.hotel(variant.long("hotelId")!!)!! to variant }
            .filter { (_, variant) -> variant.obj("rate")!!.long("total")!! in priceFrom..priceTo }
            .filter { (hotel, _) -> name.isEmpty() || hotel.name.contains(name, ignoreCase = true) }
            .filter { (hotel, _) -> stars.isEmpty() || hotel.stars in stars }
            .filter { (hotel, _) -> types.isEmpty() || hotel.type in types }
            .filter { (hotel, _) -> amenities.all { it in hotel.amenities } }
            .filter { (hotel, _) -> minRating == null || hotel.rating >= minRating }
            .filter { (_, variant) -> !favoritesOnly || variant.bool("isFavorites") == true }
            .filter { (_, variant) -> !policyOnly || variant.obj("rate")!!.obj("travelPolicy")!!.bool("apply") == false }
        return when (request.text("sortType")) {
            "PriceAsc" -> pairs.sortedBy { it.second.obj("rate")!!.long("total") }
            "PriceDesc" -> pairs.sortedByDescending { it.second.obj("rate")!!.long("total") }
            "DistanceToCenter" -> pairs.sortedBy { it.second.obj("static")!!.double("distanceFromCenter") }
            else -> pairs.sortedByDescending { it.first.rating }
        }
    }

    private fun starsOf(text: String?) = listOf("One", "Two", "Three", "Four", "Five").indexOf(text).takeIf { it >= 0 }?.plus(1)
    private fun ratingOf(text: String?) = when (text) { "Great" -> 8.5; "Good" -> 7.0; "GoodEnough" -> 6.0; else -> null }

    fun displayFilters(variants: List<JsonObject>): JsonObject {
        val totals = variants.mapNotNull { it.obj("rate")?.long("total") }
        val stars = variants.mapNotNull { it.obj("static")?.long("stars")?.toInt() }
        val ratings = variants.mapNotNull { it.obj("static")?.obj("rating")?.double("value") }
        return obj(
            "countHotels" to variants.size,
            "priceFrom" to (totals.minOrNull() ?: 0),
            "priceTo" to (totals.maxOrNull() ?: 0),
            "stars" to (1..5).associate { star -> star.toString() to stars.count { it == star } },
            "type" to listOf("Hotel", "Hostel", "Mini-hotel", "Guesthouse", "Sanatorium", "Resort", "Apartment").associateWith { 0 },
            "amenities" to listOf("Internet", "Meal", "Pool", "Fitness", "Parking", "Spa").associateWith { 0 },
            "rating" to mapOf("8.5" to ratings.count { it >= 8.5 }, "7" to ratings.count { it >= 7 }, "6" to ratings.count { it >= 6 }),
        )
    }

    fun static(store: Store, hotel: Hotel): JsonObject {
        val city = store.cityOfRegion(hotel.regionId)
        return obj(
            "id" to hotel.id,
            "latitude" to hotel.latitude,
            "longitude" to hotel.longitude,
            "regionName" to city?.name.orEmpty(),
            "name" to hotel.name,
            "stars" to hotel.stars,
            "checkin" to "14:00:00",
            "checkout" to "12:00:00",
            "description" to "${hotel.name} is ${distanceKm(store, hotel)} km from the centre of ${city?.name.orEmpty()}.",
            "address" to hotel.address,
            "distance" to distanceKm(store, hotel),
            "images" to (1..3).map { obj("originalURL" to Render.imageUrl(hotel.id, it), "previewURL" to Render.imageUrl(hotel.id, it)) },
            "amenities" to listOf(obj("name" to "General", "values" to hotel.amenities)),
            "reviews" to obj(
                "rating" to obj("text" to ratingText(hotel.rating), "value" to hotel.rating),
                "review" to listOf(obj(
                    "title" to ratingText(hotel.rating), "name" to "Guest", "rating" to obj("Text" to ratingText(hotel.rating), "Value" to hotel.rating),
                    "cons" to "Small gym", "pros" to "Location", "comment" to "A good stay.",
                    "date" to LocalDate.now().minusDays(30).atTime(10, 0),
                )),
            ),
        )
    }
}

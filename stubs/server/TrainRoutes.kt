// Backend stand-in (stubs/server): train stations, train search, a train's cars, the free
// places of a car and its seat map, and adding places to the cart.
package stubs.server

import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.routing.Route
import java.time.Duration
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.serialization.json.JsonObject

fun Route.trainRoutes(backend: BackendStandIn) {
    // The app asks with an empty query too (".../station/") when the station list opens.
    get(backend, "autocomplete/trains/station/{query?}") {
        val query = call.parameters["query"].orEmpty().trim()
        arr(store.cities.flatMap { city -> city.stations.map { city to it } }
            .filter { (city, station) -> query.isEmpty() || station.name.contains(query, ignoreCase = true) || city.name.contains(query, ignoreCase = true) || station.code == query }
            .map { (city, station) -> obj("name" to station.name, "code" to station.code, "hint" to city.name, "baseCode" to city.code) })
    }
    post(backend, "train/search") {
        val request = bodyObject()
        val from = request.any("StationFrom", "stationFrom", "checkInStationCode").text() ?: badRequest("StationFrom is required")
        val to = request.any("StationTo", "stationTo", "checkOutStationCode").text() ?: badRequest("StationTo is required")
        val date = parseDate(request.any("DepartureDate", "departureDate", "checkInDate").text()) ?: badRequest("DepartureDate is required")
        val travellers = request.any("Travellers", "travellers", "checkEmployersCount").long()?.toInt()?.coerceAtLeast(1) ?: 1
        val fromStation = store.stationOf(from) ?: notFound("No station $from")
        val toStation = store.stationOf(to) ?: notFound("No station $to")
        val offers = Offers.trainOffers(store, fromStation, toStation, date, travellers)
        val id = UUID.randomUUID().toString()
        store.searches[id] = Search(id, "Train", user, request, offers.associateBy { it.id })
        obj("id" to id, "trains" to offers.map { train ->
            val leg = train.legs.first()
            obj(
                "arrivalDate" to leg.arrival, "arrivalDateLocal" to leg.arrival,
                "cars" to Offers.cars(train).map { car ->
                    obj("freePlaces" to car.freePlaces.size, "minimalCost" to obj("total" to car.price), "type" to car.typeName, "typeIndex" to car.id)
                },
                "departureDate" to leg.departure, "departureDateLocal" to leg.departure,
                "route" to listOf(leg.fromCity.name, leg.toCity.name),
                "stationFrom" to leg.from.name, "stationTo" to leg.to.name,
                "trainId" to train.id.toInt(), "trainName" to "${leg.fromCity.name} — ${leg.toCity.name}", "trainNumber" to leg.number,
                "travelPolicy" to obj("apply" to false, "errors" to null),
                "travelTime" to LocalDateTime.of(1970, 1, 1, 0, 0).plus(Duration.between(leg.departure, leg.arrival)),
            )
        })
    }
    get(backend, "train/{searchId}/{trainId}/details") {
        val (search, train) = TrainSearches.train(store, path("searchId"), path("trainId"))
        val leg = train.legs.first()
        obj(
            "searchRequest" to obj(
                "departureDate" to leg.departure.toLocalDate().toString(),
                "stationFrom" to obj("city" to leg.fromCity.name, "code" to leg.from.code, "name" to leg.from.name),
                "stationTo" to obj("city" to leg.toCity.name, "code" to leg.to.code, "name" to leg.to.name),
                "travellers" to train.travellers,
            ),
            "train" to obj(
                "arrivalDate" to leg.arrival, "arrivalDateLocal" to leg.arrival,
                "cars" to Offers.cars(train).map { car ->
                    obj("number" to car.number, "tariffs" to listOf(obj(
                        "carDetails" to "${car.typeName}, ${car.freePlaces.size} free places",
                        "classService" to car.classService,
                        "id" to car.id,
                        "seats" to TrainSearches.seats(car),
                        "services" to listOf("Bedding", "Air conditioning"),
                        "tariff" to obj("total" to car.price),
                        "travelPolicy" to obj("apply" to false, "errors" to null),
                        "type" to car.typeName,
                        "typeIndex" to car.id,
                        "typeShow" to car.typeName,
                    )))
                },
                "departureDate" to leg.departure, "departureDateLocal" to leg.departure,
                "route" to listOf(leg.fromCity.name, leg.toCity.name),
                "stationFrom" to leg.from.name, "stationTo" to leg.to.name,
                "trainId" to train.id.toInt(),
                "travelPolicy" to obj("apply" to false, "errors" to null),
                "type" to "Firm",
            ),
            "searchId" to search.id,
        )
    }
    get(backend, "train/{searchId}/{trainId}/car/{carNum}/{carId}/places") {
        val (_, train) = TrainSearches.train(store, path("searchId"), path("trainId"))
        val car = TrainSearches.car(train, path("carId"), path("carNum"))
        obj(
            "firmName" to train.legs.first().carrier.name,
            "placesTariffs" to listOf(false, true).map { upper ->
                obj(
                    "buyFull" to false, "isUp" to upper, "nonRefundable" to false,
                    "places" to car.freePlaces.filter { (it % 2 == 0) == upper }.map { "%03d".format(it) },
                    "price" to obj("total" to car.price),
                    "travelPolicy" to obj("apply" to false, "errors" to null),
                )
            },
        )
    }
    post(backend, "train/car/schema") {
        val request = bodyObject()
        val trainNumber = request.text("trainNumber").orEmpty()
        val carNumber = request.text("carNumber").orEmpty()
        val car = store.searches.values.reversed().filter { it.type == "Train" }
            .flatMap { it.offers.values }.filter { it.legs.first().number == trainNumber }
            .flatMap { Offers.cars(it) }.firstOrNull { it.number == carNumber }
        val total = if (car?.type == "Lux") 18 else 36
        val free = car?.freePlaces?.toSet() ?: (1..total).toSet()
        val sections = (1..total).chunked(4).mapIndexed { index, places ->
            obj(
                "css" to TrainSearches.css(index, 0, 4),
                "number" to index + 1,
                "places" to places.map { place ->
                    obj("alwaysDisabled" to false, "css" to TrainSearches.css(index, place % 4, 1), "disabled" to (place !in free),
                        "number" to place, "selected" to false, "type" to if (place % 2 == 0) "up" else "down")
                },
            )
        }
        obj(
            "carImage" to listOf("http://${call.request.host()}:${call.request.port()}/stub/images/car-${sections.size}.png"),
            "carInfo" to obj("levels" to listOf(obj("count" to total, "perSection" to 4, "scheme" to (car?.type ?: request.text("carType").orEmpty()),
                "sections" to sections)), "type" to (car?.type ?: request.text("carType").orEmpty())),
            "direction" to "left",
            "type" to (car?.type ?: request.text("carType").orEmpty()),
        )
    }
    post(backend, "cart/train") {
        val items = body.array()?.mapNotNull { it.obj() }?.ifEmpty { null } ?: badRequest("Nothing to add")
        items.forEach { item -> CartOps.add(store, user, TrainSearches.placesOffer(store, item)) }
        Unit
    }
    get(backend, "train/refund-info/{companyId}/{itemId}") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        val penalty = item.offer.price * 0.15
        obj("penaltySum" to penalty, "result" to true, "refundSum" to item.offer.price - penalty)
    }
    post(backend, "train/cancel/{itemId}") {
        val (_, item) = TripOps.item(store, user, pathLong("itemId"))
        TripOps.cancel(item)
        val penalty = item.offer.price * 0.15
        obj("penaltySum" to penalty, "refundSum" to item.offer.price - penalty, "refundId" to store.nextId(), "result" to true, "error" to "")
    }
}

object TrainSearches {
    fun train(store: Store, searchId: String, trainId: String): Pair<Search, Offer> {
        val search = store.searches[searchId]?.takeIf { it.type == "Train" } ?: notFound("No train search $searchId")
        return search to (search.offers[trainId] ?: notFound("No train $trainId in search $searchId"))
    }

    fun car(train: Offer, carId: String, carNumber: String? = null): Offers.Car =
        Offers.cars(train).firstOrNull { it.id.toString() == carId || it.number == carNumber } ?: notFound("No car $carId")

    fun seats(car: Offers.Car) = obj(
        "down" to car.freePlaces.count { it % 2 == 1 }, "up" to car.freePlaces.count { it % 2 == 0 },
        "freeCompartments" to (1..36).chunked(4).count { section -> section.all { it in car.freePlaces } }, "undef" to 0,
    )

    fun css(section: Int, position: Int, width: Int) = obj("height" to 40, "left" to section * 80 + position * 20, "top" to 0, "width" to width * 20)

    /** The offer of the places chosen in a car (a TrainToCartBodyItem). */
    fun placesOffer(store: Store, item: JsonObject): Offer {
        val (_, train) = train(store, item.text("searchId") ?: badRequest("searchId is required"), item.text("trainId") ?: badRequest("trainId is required"))
        val car = car(train, item.text("carId") ?: badRequest("carId is required"))
        val places = item.array("places").mapNotNull { it.text() }.ifEmpty { badRequest("Choose at least one place") }
        val taken = places.filter { place -> place.toIntOrNull() !in car.freePlaces }
        if (taken.isNotEmpty()) badRequest("Places ${taken.joinToString()} are not free")
        return train.copy(
            id = "${train.id}/${car.id}/${places.joinToString(",")}",
            price = car.price * places.size,
            carNumber = car.number, carType = car.typeName, fareName = car.classService, places = places,
            travellers = places.size,
        )
    }
}

// Backend stand-in (stubs/server): makes the offers of a search from its input (places, dates,
// travellers, class), the same offers for the same input and other offers for other input.
package stubs.server

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

object Offers {
    /** A generator seeded by the search input, so one input always gives the same offers. */
    fun random(vararg input: Any?): Random = Random(input.joinToString("|").hashCode())

    fun distanceKm(from: City, to: City): Double {
        val radius = 6371.0
        val dLat = Math.toRadians(to.latitude - from.latitude)
        val dLon = Math.toRadians(to.longitude - from.longitude)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(from.latitude)) * cos(Math.toRadians(to.latitude)) * sin(dLon / 2).pow(2)
        return 2 * radius * asin(sqrt(a))
    }

    private fun roundPrice(value: Double) = (value / 10).roundToInt() * 10.0

    /** Flights of each airline between two airports on a date, cheapest fare first. */
    fun airOffers(store: Store, from: Place, to: Place, date: LocalDate, travellers: Int, airClass: String): List<Offer> {
        val fromCity = store.cityByCode(from.code) ?: return emptyList()
        val toCity = store.cityByCode(to.code) ?: return emptyList()
        if (fromCity == toCity) return emptyList()
        val random = random("air", from.code, to.code, date, airClass)
        val distance = distanceKm(fromCity, toCity)
        val minutes = (distance / 750 * 60 + 35).roundToInt()
        val classFactor = when (airClass.lowercase()) { "business" -> 3.2; "first" -> 5.0; else -> 1.0 }
        return store.airlines.flatMapIndexed { index, airline ->
            (0 until 2).map { flight ->
                val departure = date.atTime(6 + (random.nextInt(0, 8) + index * 3 + flight * 7) % 16, random.nextInt(0, 12) * 5)
                val leg = Leg(
                    from = from, fromCity = fromCity, to = to, toCity = toCity,
                    departure = departure,
                    arrival = departure.plusMinutes(minutes.toLong() + random.nextInt(0, 4) * 5),
                    carrier = airline,
                    number = "${100 + random.nextInt(0, 899)}",
                )
                val price = roundPrice((2400 + distance * 5.5) * classFactor * (0.85 + random.nextDouble() * 0.5)) * travellers
                Offer(
                    id = "", type = "Air", title = "${fromCity.name} — ${toCity.name}", city = toCity.name,
                    price = price, start = leg.departure, end = leg.arrival, travellers = travellers,
                    legs = listOf(leg), fareName = "Light", airClass = airClass,
                )
            }
        }.sortedBy { it.start }
    }

    /** The two fares of a flight: Light, and Standard with baggage and refund for a quarter more. */
    fun fares(offer: Offer): List<Offer> = listOf(
        offer.copy(fareName = "Light", baggage = false, refundable = false),
        offer.copy(fareName = "Standard", baggage = true, refundable = true, price = roundPrice(offer.price * 1.25)),
    )

    /** Trains between two stations on a date. */
    fun trainOffers(store: Store, from: Place, to: Place, date: LocalDate, travellers: Int): List<Offer> {
        val fromCity = store.cityByCode(from.code) ?: return emptyList()
        val toCity = store.cityByCode(to.code) ?: return emptyList()
        if (fromCity == toCity) return emptyList()
        val random = random("train", from.code, to.code, date)
        val distance = distanceKm(fromCity, toCity) * 1.2
        val carrier = store.trainCarriers.firstOrNull() ?: Carrier("RZ", "Railways", "")
        return (0 until 3).map { index ->
            val departure = date.atTime(listOf(7, 13, 22)[index], random.nextInt(0, 12) * 5)
            val hours = distance / listOf(160.0, 110.0, 80.0)[index]
            val leg = Leg(
                from = from, fromCity = fromCity, to = to, toCity = toCity,
                departure = departure, arrival = departure.plusMinutes((hours * 60).roundToInt().toLong()),
                carrier = carrier, number = "%03d%s".format(10 + random.nextInt(0, 180), "AMC"[index]),
            )
            Offer(
                id = (index + 1).toString(), type = "Train", title = "${fromCity.name} — ${toCity.name}", city = toCity.name,
                price = roundPrice((900 + distance * 2.6) * (0.9 + random.nextDouble() * 0.3)) * travellers,
                start = leg.departure, end = leg.arrival, travellers = travellers, legs = listOf(leg),
            )
        }
    }

    /** The cars of a train: type, class, price of one place and the places still free. */
    data class Car(val id: Int, val number: String, val type: String, val typeName: String, val classService: String, val price: Double, val freePlaces: List<Int>)

    fun cars(train: Offer): List<Car> {
        val random = random("cars", train.legs.first().number, train.start)
        val base = train.price / train.travellers
        return listOf(
            Triple("Plaz", "Platskart", 0.7), Triple("Coupe", "Kupe", 1.0), Triple("Lux", "SV", 2.1),
        ).mapIndexed { index, (type, name, factor) ->
            val places = (1..if (type == "Lux") 18 else 36).filter { random.nextInt(0, 3) != 0 }
            Car(index + 1, "%02d".format(index * 3 + 2), type, name, listOf("3E", "2K", "1B")[index], roundPrice(base * factor), places)
        }
    }

    fun hotelOffer(store: Store, hotel: Hotel, checkIn: LocalDate, checkOut: LocalDate, guests: Int, roomName: String, price: Double): Offer {
        val city = store.cityOfRegion(hotel.regionId)
        return Offer(
            id = "", type = "Hotel", title = hotel.name, city = city?.name.orEmpty(), price = price,
            start = checkIn.atTime(14, 0), end = checkOut.atTime(12, 0), travellers = guests,
            hotel = hotel, roomName = roomName, breakfast = roomName != "Standard double",
        )
    }

    /** The rooms of a hotel for a stay: name, total price of the stay and breakfast. */
    fun rooms(hotel: Hotel, checkIn: LocalDate, checkOut: LocalDate, guests: Int): List<Triple<String, Double, Boolean>> {
        val nights = Duration.between(checkIn.atStartOfDay(), checkOut.atStartOfDay()).toDays().coerceAtLeast(1)
        val random = random("rooms", hotel.id, checkIn, checkOut, guests)
        val seasonal = 0.9 + random.nextDouble() * 0.3
        return listOf(Triple("Standard double", 1.0, false), Triple("Superior twin", 1.3, true), Triple("Junior suite", 2.0, true))
            .map { (name, factor, breakfast) ->
                Triple(name, roundPrice(hotel.price * factor * seasonal * nights * (1 + (guests - 1).coerceAtLeast(0) * 0.2)), breakfast)
            }
    }

    /** Transfer offers between two addresses: one per car class. */
    fun transferOffers(store: Store, startAddress: String, endAddress: String, startLat: Double?, startLon: Double?, endLat: Double?, endLon: Double?): List<Offer> {
        val random = random("transfer", startAddress, endAddress)
        val distance = if (startLat != null && startLon != null && endLat != null && endLon != null) {
            val here = City(0, "", "", "", "", 0, startLat, startLon, emptyList(), emptyList())
            val there = City(0, "", "", "", "", 0, endLat, endLon, emptyList(), emptyList())
            distanceKm(here, there).coerceAtLeast(3.0)
        } else {
            10.0 + random.nextInt(0, 40)
        }
        val city = store.cities.firstOrNull { startAddress.contains(it.name, ignoreCase = true) || endAddress.contains(it.name, ignoreCase = true) }
        val start = LocalDate.now().plusDays(1).atTime(10, 0)
        return listOf(
            Triple("Standart", 3, listOf("Hyundai Solaris", "Kia Rio")),
            Triple("Comfort", 3, listOf("Toyota Camry", "Skoda Superb")),
            Triple("Business", 3, listOf("Mercedes E-class")),
            Triple("Minivan", 6, listOf("Mercedes V-class")),
        ).mapIndexed { index, (carClass, capacity, models) ->
            Offer(
                id = "rate-${index + 1}", type = "Transfer", title = "$startAddress — $endAddress", city = city?.name.orEmpty(),
                price = roundPrice((900 + distance * 38) * listOf(1.0, 1.4, 2.2, 2.0)[index]),
                start = start, end = start.plusMinutes((distance * 2).roundToInt().toLong() + 20),
                startAddress = startAddress, endAddress = endAddress, carClass = carClass, capacity = capacity, models = models,
            )
        }
    }

    /** The offer with its price and its legs moved to a departure and length in hours (seed trips). */
    fun copyPrice(offer: Offer, price: Double, departure: LocalDateTime, hours: Long): Offer {
        val legs = offer.legs.map { it.copy(departure = departure, arrival = departure.plusHours(hours)) }
        return offer.copy(price = price, legs = legs, start = departure, end = departure.plusHours(hours), places = offer.places.ifEmpty { listOf("12") },
            carNumber = offer.carNumber.ifEmpty { "05" }, carType = offer.carType.ifEmpty { "Kupe" })
    }
}

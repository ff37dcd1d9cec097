// Backend stand-in (stubs/server): the cart (nativeCart), its items and travellers, and paying
// for it (booking start, resume, cancel and status): a paid cart becomes a trip.
package stubs.server

import io.ktor.server.routing.Route
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Serves the cart and booking routes from the in-memory Store, changing carts and items in place
 * and rendering them as JSON through CartShapes. Each handler finds its target through CartOps:
 * readable also admits a cart's approvers, own admits only the user's carts that are not Booked,
 * and editable further refuses a WaitingApprove cart, while items are looked up by id across all
 * of the user's unbooked carts. Paying goes in a fixed order: startBooking collects errors and, if
 * there are none, stores a Booking under the cart's bookId with the current time. The status route
 * then answers InProgress until BOOKING_MILLIS has passed, and at the first poll after that calls
 * book, which marks the cart Booked and copies it into a new Trip. The preview, shift, suggestion
 * and item-accept routes change nothing: they only look up the cart or item and return it or Unit.
 */
fun Route.cartRoutes(backend: BackendStandIn) {
    get(backend, "nativeCart/all") {
        store.currentCart(user)
        arr(store.carts.filter { it.user == user && it.status != "Booked" }.map { CartShapes.cart(store, it) })
    }
    get(backend, "nativeCart/normal") { CartShapes.cart(store, store.currentCart(user)) }
    get(backend, "nativeCart/{cartId}") { CartShapes.cart(store, CartOps.readable(store, user, pathLong("cartId"))) }
    put(backend, "nativeCart/{cartId}/name") {
        val cart = CartOps.own(store, user, pathLong("cartId"))
        cart.name = bodyText().trim().ifEmpty { badRequest("The name is empty") }
        Unit
    }
    delete(backend, "nativeCart/{cartId}/clear") {
        CartOps.editable(store, user, pathLong("cartId")).items.clear()
        Unit
    }
    get(backend, "nativeCart/{cartId}/status") {
        val cart = CartOps.own(store, user, pathLong("cartId"))
        val fund = AccountShapes.fund(store, user)
        val limit = (fund["overdraft"] as Double) - (fund["bookingAmount"] as Double)
        val state = when {
            cart.status == "WaitingApprove" -> "RestrictedAccess"
            cart.items.sumOf { it.offer.price } > limit -> "LimitExceeded"
            else -> "CanBook"
        }
        arr(listOf(obj("state" to state)))
    }
    get(backend, "nativeCart/{cartId}/validate/extended") { CartShapes.validate(store, CartOps.own(store, user, pathLong("cartId"))) }
    put(backend, "nativeCart/{cartId}/analytics/{valueId}") {
        CartOps.setAnalyticValue(store, CartOps.own(store, user, pathLong("cartId")).analytics, pathLong("valueId"))
        Unit
    }
    delete(backend, "nativeCart/{cartId}/analytics/{analyticId}") {
        CartOps.clearAnalytic(store, CartOps.own(store, user, pathLong("cartId")).analytics, pathLong("analyticId"))
        Unit
    }
    get(backend, "nativeCart/{cartId}/item/{cartItemId}") {
        val cart = CartOps.readable(store, user, pathLong("cartId"))
        val item = cart.items.firstOrNull { it.id == pathLong("cartItemId") } ?: notFound("No item ${path("cartItemId")} in cart ${cart.id}")
        CartShapes.details(store, cart, item)
    }
    // The cart API of items by revision (CartSpec getCart/addItem/previewItem/deleteItem/shift/suggestion).
    post(backend, "nativeCart/{cartId}/item/add") {
        val cart = CartOps.editable(store, user, pathLong("cartId"))
        val request = bodyObject()
        val search = store.searches[request.text("searchId") ?: badRequest("searchId is required")] ?: notFound("No search ${request.text("searchId")}")
        val offer = search.offers[request.any("offerId", "rateId", "fareId").text() ?: badRequest("offerId is required")] ?: notFound("No such offer")
        CartOps.add(store, user, offer, cart)
        CartShapes.cart(store, cart)
    }
    post(backend, "nativeCart/{cartId}/item/preview") { CartShapes.cart(store, CartOps.own(store, user, pathLong("cartId"))) }
    delete(backend, "nativeCart/{cartId}/item/{cartItemId}") {
        val cart = CartOps.editable(store, user, pathLong("cartId"))
        if (!cart.items.removeIf { it.id == pathLong("cartItemId") }) notFound("No item ${path("cartItemId")} in cart ${cart.id}")
        CartShapes.cart(store, cart)
    }
    put(backend, "nativeCart/{cartId}/item/{cartItemId}/shift") { CartShapes.cart(store, CartOps.own(store, user, pathLong("cartId"))) }
    post(backend, "nativeCart/{cartId}/item/{cartItemId}/suggestion/{suggestionId}") { CartShapes.cart(store, CartOps.own(store, user, pathLong("cartId"))) }

    delete(backend, "nativeCart/items") {
        val ids = bodyLongs().toSet()
        val carts = store.carts.filter { it.user == user && it.status != "Booked" }
        val removed = carts.sumOf { cart -> cart.items.count { it.id in ids }.also { cart.items.removeIf { item -> item.id in ids } } }
        if (removed == 0) notFound("No items ${ids.joinToString()} in the cart")
        Unit
    }
    post(backend, "nativeCart/items/employee") {
        val request = bodyObject()
        val employeeId = request.long("employeeId") ?: badRequest("employeeId is required")
        val employee = store.employees[employeeId] ?: notFound("No employee $employeeId")
        val items = request.longs("cartItemIds").map { CartOps.item(store, user, it).second }
        items.forEach { item ->
            if (item.employees.none { it.employeeId == employeeId }) {
                if (item.employees.size >= item.offer.travellers) badRequest("All ${item.offer.travellers} places of item ${item.id} have travellers")
                item.employees += CartOps.cartEmployee(store, employee)
            }
        }
        arr(items.map { CartShapes.item(store, it) })
    }
    delete(backend, "nativeCart/items/employee/{employeeId}/delete") {
        val employeeId = pathLong("employeeId")
        val items = bodyLongs().map { CartOps.item(store, user, it).second }
        items.forEach { item -> item.employees.removeIf { it.employeeId == employeeId } }
        arr(items.map { CartShapes.item(store, it) })
    }
    get(backend, "nativeCart/{cartItemId}/employee/{employeeId}") { CartShapes.item(store, CartOps.traveller(store, user, pathLong("cartItemId"), pathLong("employeeId")).first) }
    get(backend, "nativeCart/{cartItemId}/employeeDurations") {
        val (_, item) = CartOps.item(store, user, pathLong("cartItemId"))
        obj("items" to item.employees.map { obj("employeeId" to it.employeeId, "checkInDate" to item.offer.start, "checkOutDate" to item.offer.end) })
    }
    get(backend, "nativeCart/{cartItemId}/employee/{employeeId}/information") {
        val traveller = CartOps.traveller(store, user, pathLong("cartItemId"), pathLong("employeeId")).second
        obj("data" to obj("companyId" to traveller.companyId, "departmentId" to traveller.departmentId, "documentId" to traveller.documentId, "projectId" to traveller.projectId))
    }
    post(backend, "nativeCart/{cartItemId}/employee/{employeeId}/information") {
        val (item, traveller) = CartOps.traveller(store, user, pathLong("cartItemId"), pathLong("employeeId"))
        val request = bodyObject()
        request.long("companyId")?.let { traveller.companyId = it }
        request.long("departmentId")?.let { traveller.departmentId = it }
        request.long("documentId")?.let { traveller.documentId = CartOps.document(store, traveller.employeeId, it) }
        request.long("projectId")?.let { traveller.projectId = CartOps.projectId(store, it) }
        CartShapes.item(store, item)
    }
    put(backend, "nativeCart/{cartItemId}/employee/{employeeId}/project") {
        val (item, traveller) = CartOps.traveller(store, user, pathLong("cartItemId"), pathLong("employeeId"))
        traveller.projectId = CartOps.projectId(store, body.long() ?: body.obj()?.long("projectId") ?: badRequest("projectId is required"))
        CartShapes.item(store, item)
    }
    put(backend, "nativeCart/{cartItemId}/employee/{employeeId}/company") {
        val (item, traveller) = CartOps.traveller(store, user, pathLong("cartItemId"), pathLong("employeeId"))
        val request = bodyObject()
        val company = store.company(request.long("companyId") ?: badRequest("companyId is required")) ?: notFound("No company ${request.long("companyId")}")
        traveller.companyId = company.id
        request.long("departmentId")?.let { department ->
            traveller.departmentId = company.departments.firstOrNull { it.id == department }?.id ?: notFound("No department $department")
        }
        CartShapes.item(store, item)
    }
    put(backend, "nativeCart/item/{cartItemId}/employees/{employeeId}/documents/{documentId}") {
        val traveller = CartOps.traveller(store, user, pathLong("cartItemId"), pathLong("employeeId")).second
        traveller.documentId = CartOps.document(store, traveller.employeeId, pathLong("documentId"))
        Unit
    }
    put(backend, "nativeCart/item/{cartItemId}/analytics/{valueId}") {
        CartOps.setAnalyticValue(store, CartOps.item(store, user, pathLong("cartItemId")).second.analytics, pathLong("valueId"))
        Unit
    }
    delete(backend, "nativeCart/item/{cartItemId}/analytics/{analyticId}") {
        CartOps.clearAnalytic(store, CartOps.item(store, user, pathLong("cartItemId")).second.analytics, pathLong("analyticId"))
        Unit
    }
    post(backend, "nativeCart/item/{cartItemId}/violation/message") {
        val item = CartOps.item(store, user, pathLong("cartItemId")).second
        item.violationMessage = (body.obj()?.any("message", "Message").text() ?: bodyText()).trim().ifEmpty { badRequest("The reason is empty") }
        Unit
    }
    post(backend, "nativeCart/{cartItemId}/reserve") {
        CartOps.item(store, user, pathLong("cartItemId")).second.reserved = true
        Unit
    }
    get(backend, "nativeCart/{cartItemId}/cancellationInfo") {
        val item = CartOps.item(store, user, pathLong("cartItemId")).second
        CartShapes.cancellationInfo(item.offer)
    }
    post(backend, "nativeCart/{cartItemId}/flight-certificate/{flag}") {
        val item = CartOps.item(store, user, pathLong("cartItemId")).second
        if (item.offer.type != "Air") badRequest("A flight certificate is only for flights")
        item.flightCertificate = path("flag").toBooleanStrictOrNull() ?: badRequest("The flag is true or false")
        Unit
    }
    post(backend, "nativeCart/{cartItemId}/transfer/update") {
        val item = CartOps.item(store, user, pathLong("cartItemId")).second
        if (item.offer.type != "Transfer") badRequest("Item ${item.id} is not a transfer")
        bodyObject().forEach { (key, value) -> value.text()?.let { item.additional[key] = it } }
        "Transfer ${item.id} updated"
    }

    // Paying for a cart (BookingSpec; not in the first commit's tree, so its paths are these).
    post(backend, "booking/{cartId}/start") { CartOps.startBooking(store, user, pathLong("cartId")) }
    post(backend, "booking/{cartId}/resume") { CartOps.startBooking(store, user, pathLong("cartId")) }
    post(backend, "booking/{cartId}/cancel") {
        val cart = CartOps.own(store, user, pathLong("cartId"))
        store.bookings.values.removeIf { it.cart == cart }
        Unit
    }
    post(backend, "booking/{cartId}/items/{cartItemId}/accept") {
        CartOps.own(store, user, pathLong("cartId")).items.firstOrNull { it.id == pathLong("cartItemId") }
            ?: notFound("No item ${path("cartItemId")}")
        Unit
    }
    post(backend, "booking/{cartId}/items/{cartItemId}/cancel") {
        val cart = CartOps.own(store, user, pathLong("cartId"))
        if (!cart.items.removeIf { it.id == pathLong("cartItemId") }) notFound("No item ${path("cartItemId")}")
        Unit
    }
    get(backend, "booking/{bookId}/status") {
        val booking = store.bookings[path("bookId")]?.takeIf { it.cart.user == user } ?: notFound("No booking ${path("bookId")}")
        val done = System.currentTimeMillis() - booking.started >= CartOps.BOOKING_MILLIS
        if (done && booking.cart.status != "Booked") CartOps.book(store, booking.cart)
        obj(
            "cartBookingStatus" to if (done) "Booked" else "InProgress",
            "items" to booking.cart.items.map { item ->
                obj("cartItemId" to item.id, "newPrice" to item.offer.price, "priceOrigin" to item.offer.price, "error" to "",
                    "changes" to "NoChanges", "bookingStep" to if (done) "Booked" else "Booking")
            },
        )
    }
}

object CartOps {
    /** Time a booking takes before its status says Booked. */
    const val BOOKING_MILLIS = 1_000L

    fun readable(store: Store, user: User, cartId: Long): Cart =
        store.carts.firstOrNull { cart -> cart.id == cartId && (cart.user == user || cart.approvals.any { it.approver == user }) }
            ?: notFound("No cart $cartId")

    fun own(store: Store, user: User, cartId: Long): Cart =
        store.carts.firstOrNull { it.id == cartId && it.user == user && it.status != "Booked" } ?: notFound("No cart $cartId")

    fun editable(store: Store, user: User, cartId: Long): Cart =
        own(store, user, cartId).also { if (it.status == "WaitingApprove") badRequest("Cart $cartId waits for approval") }

    fun item(store: Store, user: User, itemId: Long): Pair<Cart, CartItem> {
        store.carts.filter { it.user == user && it.status != "Booked" }.forEach { cart ->
            cart.items.firstOrNull { it.id == itemId }?.let { return cart to it }
        }
        notFound("No cart item $itemId")
    }

    fun traveller(store: Store, user: User, itemId: Long, employeeId: Long): Pair<CartItem, CartEmployee> {
        val item = item(store, user, itemId).second
        return item to (item.employees.firstOrNull { it.employeeId == employeeId } ?: notFound("Employee $employeeId is not a traveller of item $itemId"))
    }

    fun cartEmployee(store: Store, employee: JsonObject): CartEmployee {
        val company = employee.array("companies").firstOrNull()?.obj()
        return CartEmployee(
            employeeId = employee.long("id")!!,
            companyId = company?.long("companyId") ?: 0,
            departmentId = company?.array("departments")?.firstOrNull()?.obj()?.long("id") ?: 0,
            projectId = employee.long("projectId") ?: 0,
            documentId = employee.array("documents").firstOrNull()?.obj()?.long("id") ?: 0,
        )
    }

    fun document(store: Store, employeeId: Long, documentId: Long): Long {
        val documents = store.employees[employeeId]?.array("documents").orEmpty().mapNotNull { it.obj()?.long("id") }
        return documentId.takeIf { it in documents } ?: notFound("Employee $employeeId has no document $documentId")
    }

    fun projectId(store: Store, projectId: Long): Long = store.projects.firstOrNull { it.id == projectId }?.id ?: notFound("No project $projectId")

    /** Sets an analytic's value on a cart, cart item, trip or trip item: it replaces that analytic's earlier value. */
    fun setAnalyticValue(store: Store, analytics: MutableSet<Long>, valueId: Long) {
        val analytic = store.analytics.firstOrNull { analytic -> analytic.values.any { it.id == valueId } } ?: notFound("No analytics value $valueId")
        analytics -= analytic.values.map { it.id }.toSet()
        analytics += valueId
    }

    /** Clears an analytic's value: the app names the analytic, not its value. */
    fun clearAnalytic(store: Store, analytics: MutableSet<Long>, analyticId: Long) {
        analytics -= store.analytics.firstOrNull { it.id == analyticId }?.values.orEmpty().map { it.id }.toSet()
    }

    /** Puts an offer into the user's current cart; its travellers are added to it afterwards. */
    fun add(store: Store, user: User, offer: Offer, cart: Cart = store.currentCart(user)): CartItem {
        val item = CartItem(id = store.nextId(), offer = offer, companyId = user.companyId)
        cart.items += item
        return item
    }

    fun startBooking(store: Store, user: User, cartId: Long): JsonObject {
        val cart = own(store, user, cartId)
        val errors = buildList {
            if (cart.items.isEmpty()) add("The cart is empty")
            if (cart.status == "WaitingApprove") add("The cart waits for approval")
            if (cart.status == "Declined") add("The cart was declined")
            cart.items.filter { it.employees.isEmpty() }.forEach { add("Add a traveller to ${it.offer.title}") }
            cart.items.filter { it.offer.policyErrors.isNotEmpty() && it.violationMessage == null }
                .forEach { add("Give the reason to break the travel policy for ${it.offer.title}") }
        }
        if (errors.isEmpty()) store.bookings[cart.bookId] = Booking(cart.bookId, cart, System.currentTimeMillis())
        return obj("bookId" to cart.bookId, "hasErrors" to errors.isNotEmpty(), "errorMessages" to errors)
    }

    /** A paid or approved cart becomes a trip. */
    fun book(store: Store, cart: Cart): Trip {
        cart.status = "Booked"
        val now = LocalDateTime.now().withNano(0)
        val trip = Trip(
            id = store.nextId(),
            user = cart.user,
            name = cart.items.firstOrNull()?.offer?.let { "${it.city.ifEmpty { it.title }}, ${it.start.toLocalDate()}" } ?: cart.name,
            created = now,
            items = cart.items.map { item ->
                TripItem(
                    id = store.nextId(), offer = item.offer,
                    employees = item.employees.map { it.employeeId }.ifEmpty { listOf(cart.user.employeeId) },
                    companyId = item.companyId, tags = item.tags.toMutableSet(), analytics = item.analytics.toMutableSet(), bookedAt = now,
                )
            }.toMutableList(),
            analytics = cart.analytics.toMutableSet(),
        )
        store.trips += trip
        return trip
    }
}

object CartShapes {
    /** The taxi classes by their number in the app's TaxiType (the cart details name them). */
    private val TAXI_CLASSES = listOf("Undefined", "Economy", "Comfort", "ComfortPlus", "Business", "Children", "Minivan", "Cruise", "Premier", "Lite", "Standart", "Optimum")

    private fun allowedDocuments(offer: Offer): List<String> = when (offer.type) {
        "Air", "Train" -> listOf("DomesticPassport", "ForeignPassport", "BirthCertificate")
        else -> listOf("DomesticPassport", "ForeignPassport")
    }

    fun description(offer: Offer): String = when (offer.type) {
        "Air" -> offer.legs.joinToString("; ") { "${it.from.code} ${it.departure.toLocalTime()} — ${it.to.code} ${it.arrival.toLocalTime()}, ${it.carrier.code} ${it.number}" } +
            ", ${offer.fareName}"
        "Train" -> "Train ${offer.legs.first().number}, car ${offer.carNumber} (${offer.carType}), places ${offer.places.joinToString()}"
        "Hotel" -> "${offer.roomName}, ${Policies.nights(offer.start.toLocalDate(), offer.end.toLocalDate())} night(s)"
        "Transfer" -> "${offer.carClass}: ${offer.startAddress} — ${offer.endAddress}"
        "AeroExpress" -> "${offer.tariff}: ${offer.title}, ${offer.start}"
        "TaxiVoucher" -> "Taxi voucher ${offer.price}"
        else -> offer.title
    }

    fun cancellationInfo(offer: Offer): String = when (offer.type) {
        "Hotel" -> "Free cancellation until ${offer.start.minusDays(1).toLocalDate()} 12:00; later, 20% of the price."
        "Air" -> if (offer.refundable) "Refundable with a 10% fee." else "Non-refundable fare: the taxes only are refunded."
        "Train" -> "Refundable until departure with a 15% fee."
        else -> "Free cancellation up to 24 hours before the service."
    }

    /** BookingItemPartResponse. */
    fun item(store: Store, item: CartItem): JsonObject {
        val offer = item.offer
        val cart = store.carts.firstOrNull { it.items.contains(item) }
        return obj(
            "id" to item.id,
            "serviceType" to offer.type,
            "price" to offer.price,
            "bookDeadline" to if (item.reserved) LocalDateTime.now(ZoneOffset.UTC).withNano(0).plusHours(24) else null,
            "isReserved" to item.reserved,
            "companyId" to item.companyId,
            "reason" to item.violationMessage.orEmpty(),
            "employees" to item.employees.mapNotNull { traveller ->
                val employee = store.employees[traveller.employeeId] ?: return@mapNotNull null
                obj(
                    "employee" to Render.employeeForBooking(store, employee).merged(mapOf("projectId" to traveller.projectId.takeIf { it > 0 })),
                    "documents" to obj("defaultDocumentId" to traveller.documentId.takeIf { it > 0 }, "allowedDocumentTypes" to allowedDocuments(offer)),
                )
            },
            "analytics" to obj(
                "tags" to store.tags.filter { it.id in item.tags }.map { obj("id" to it.id, "value" to it.value) },
                "userAnalytics" to item.analytics.toList(),
            ),
            "requestItemId" to null,
            "data" to obj(
                "name" to offer.title,
                "additionalData" to if (offer.type == "Transfer") obj("items" to item.additional.map { (key, value) -> obj("name" to key, "selectedValue" to value) }) else null,
                "checkInDateTime" to offer.start,
                "checkOutDateTime" to offer.end,
                "description" to description(offer),
                "flightCertificate" to item.flightCertificate,
                "multiTripInfoId" to "",
                "bookId" to (cart?.bookId ?: ""),
            ),
            "travellersCount" to offer.travellers,
            "allowedDocuments" to mapOf("RU" to allowedDocuments(offer), "FOREIGN" to listOf("ForeignPassport")),
            "travelPolicy" to offer.policyErrors,
            "employeeCartItems" to item.employees.map {
                obj("employeeId" to it.employeeId, "companyId" to it.companyId, "projectId" to it.projectId, "departmentId" to it.departmentId, "documentId" to it.documentId)
            },
        )
    }

    /** BookingResponse. */
    fun cart(store: Store, cart: Cart): JsonObject = obj(
        "id" to cart.id,
        "bookId" to cart.bookId,
        "name" to cart.name,
        "serverTime" to LocalDateTime.now().withNano(0),
        "showPurchaseButton" to (cart.status == "Normal" && cart.items.isNotEmpty()),
        "status" to cart.status,
        "items" to cart.items.map { item(store, it) },
        "userAnalytics" to cart.analytics.toList(),
        "totalPrice" to cart.items.sumOf { it.offer.price },
        "approve" to cart.approvals.map { approval ->
            val (surname, name, _) = store.employeeName(approval.approver.employeeId)
            obj(
                "id" to approval.id, "email" to approval.approver.email, "name" to "$name $surname", "cartId" to cart.id,
                "messages" to approval.messages, "resolution" to approval.resolution, "createdDate" to approval.created,
                "approvalStepId" to 1, "travelApproval" to true,
            )
        },
    )

    /** CartValidateResponse: trips of the same travellers at the same time are conflicts (allowed). */
    fun validate(store: Store, cart: Cart): JsonObject {
        val conflicts = cart.items.flatMap { item ->
            val travellers = item.employees.map { it.employeeId }
            store.trips.filter { it.status == "Booked" }.flatMap { trip ->
                trip.items.filter { booked ->
                    booked.status != "Cancelled" && booked.offer.type == item.offer.type && booked.employees.any { it in travellers } &&
                        booked.offer.start.isBefore(item.offer.end) && item.offer.start.isBefore(booked.offer.end)
                }.map { item to it }
            }
        }
        val tripItems = conflicts.map { (_, booked) ->
            obj("actualVersion" to obj(
                "employees" to booked.employees.map { Render.employeeBase(store, it) },
                "serviceType" to booked.offer.type,
                "jsonData" to tripConflictData(booked.offer),
            ))
        }
        val airDuplicates = conflicts.filter { it.first.offer.type == "Air" }.map { (item, booked) ->
            obj("cartItemId" to item.id, "segments" to booked.offer.legs.map { leg ->
                obj("userName" to store.employeeName(booked.employees.first()).let { "${it.first} ${it.second}" },
                    "arrivalDate" to leg.arrival, "departureDate" to leg.departure,
                    "employee" to Render.employeeBase(store, booked.employees.first()),
                    "arrivalCity" to leg.toCity.name, "departureCity" to leg.fromCity.name, "pnr" to "PNR${booked.id}")
            })
        }
        val none = obj("cartConflicts" to emptyList<Any>(), "tripConflicts" to obj("cartItems" to emptyList<Any>(), "tripItems" to emptyList<Any>()))
        return obj(
            "allowedConflicts" to obj("cartConflicts" to conflicts.map { it.first.id }.distinct(),
                "tripConflicts" to obj("cartItems" to conflicts.map { it.first.id }.distinct(), "tripItems" to tripItems)),
            "disallowedConflicts" to none,
            "airlineDuplicateBookings" to airDuplicates,
            "taxiConflicts" to emptyList<Any>(),
        )
    }

    private fun tripConflictData(offer: Offer): JsonObject = obj(
        "CheckinDate" to offer.start, "CheckoutDate" to offer.end,
        "Routes" to listOf(obj("Segments" to offer.legs.map { leg ->
            obj("ArrivalAirport" to obj("Code" to leg.to.code, "Name" to leg.to.name), "ArrivalCity" to leg.toCity.name,
                "DepartureAirport" to obj("Code" to leg.from.code, "Name" to leg.from.name), "DepartureCity" to leg.fromCity.name)
        })),
        "TicketsExtended" to listOf(obj("PNR" to "PNR")),
        "Hotel" to obj("Name" to (offer.hotel?.name ?: offer.title)),
        "StationArrive" to offer.legs.firstOrNull()?.to?.name.orEmpty(),
        "StationDepart" to offer.legs.firstOrNull()?.from?.name.orEmpty(),
        "TrainNumber" to offer.legs.firstOrNull()?.number.orEmpty(),
        "CarTypeDescription" to offer.carType,
    )

    /**
     * The details of a cart item (Details of cart/responses): its serviceType with the service's
     * data under jsonData and data, and the same data at the top (the versions of Details read
     * it from each of these places).
     */
    fun details(store: Store, cart: Cart, item: CartItem): JsonObject {
        val offer = item.offer
        val data = serviceDetail(store, item)
        val top = mapOf<String, Any?>(
            "id" to item.id, "cartId" to cart.id, "serviceId" to item.id, "serviceType" to offer.type, "type" to offer.type,
            "status" to cart.status, "text" to description(offer), "referenceKey" to null,
            "jsonData" to data, "data" to data, "serviceDetailData" to data, "service" to data,
            "passengers" to item.employees.map { Render.traveller(store, it.employeeId) },
        )
        return JsonObject(data + top.mapValues { toJson(it.value) })
    }

    /** The car of a train offer, as the train details of a cart item carry it. */
    private fun trainCar(offer: Offer, leg: Leg): JsonObject {
        val price = (offer.price / offer.places.size.coerceAtLeast(1)).toInt()
        val tariff = obj("base" to price, "commission" to 0, "fee" to 0, "total" to price)
        return obj(
            "addSigns" to "", "arrivalDate" to leg.arrival.isoText(), "arrivalDateLocal" to leg.arrival.isoText(), "buyTwo" to 0,
            "carDetails" to offer.carType, "carrier" to leg.carrier.name, "classService" to offer.fareName,
            "classServiceDescripton" to offer.carType, "eRegistration" to true, "juniorTariff" to 0, "nonRefundable" to false,
            "number" to offer.carNumber, "owner" to leg.carrier.name, "places" to offer.places, "seniorTariff" to 0,
            "tariff" to tariff, "tariff2" to tariff, "tariffService" to "", "trainLetter" to leg.number.takeLast(1),
            "type" to offer.carType, "typeIndex" to 1, "typeShow" to offer.carType,
            "placesInfo" to offer.places.map { obj("number" to it, "seatType" to if ((it.toIntOrNull() ?: 0) % 2 == 0) "Up" else "Down") },
        )
    }

    private fun serviceDetail(store: Store, item: CartItem): JsonObject {
        val offer = item.offer
        val policy = Render.policy(offer)
        val price = offer.price
        val fields: Map<String, Any?> = when (offer.type) {
            "Air" -> mapOf(
                "duration" to Duration.between(offer.start, offer.end).seconds,
                "flightCertificate" to item.flightCertificate,
                "lowestPrice" to obj("commonLowestPrice" to price, "lowestIncludedBaggagePrice" to price * 1.25,
                    "lowestRefundablePrice" to price * 1.25, "lowestRefundableWithBaggagePrice" to price * 1.25),
                "metaData" to obj("class" to (if (offer.airClass.startsWith("Bus", true)) "Business" else "Econom"),
                    "fare" to Render.fare(offer), "travellersCount" to offer.travellers, "name" to offer.fareName),
                "meta" to obj("name" to offer.fareName, "fare" to Render.fare(offer)),
                "providerName" to "GDS",
                "refundable" to offer.refundable,
                "routes" to AirSearches.routesOf(offer).map { AirSearches.fullRoute(it) },
                "voidTimeLimitUTC" to LocalDateTime.now().withNano(0).plusHours(20),
                "voidTimeLimitUpdated" to LocalDateTime.now().withNano(0),
                "voidUntilEndOfDay" to true,
                "nextVoidTimeLimitUpdateMsk" to LocalDateTime.now().withNano(0).plusHours(1),
                "NextVoidTimeLimitUpdateMsk" to LocalDateTime.now().withNano(0).plusHours(1),
            )
            "Hotel" -> {
                val hotel = offer.hotel!!
                val rate = obj(
                    "amenities" to obj("bathType" to "Private", "bedding" to true, "beddingType" to "Double", "cancellationInfo" to cancellationInfo(offer),
                        "cancellationPenalties" to emptyList<Any>(), "hasBath" to true, "hasCancellation" to true, "hasInternet" to ("Internet" in hotel.amenities),
                        "meal" to obj("include" to offer.breakfast, "category" to if (offer.breakfast) 1 else 0), "internet" to "Free Wi-Fi",
                        "mealName" to if (offer.breakfast) "Breakfast" else "No meal", "mealType" to if (offer.breakfast) "Breakfast" else "NoMeal"),
                    "bestPrice" to price.toInt(), "cancellationInfo" to cancellationInfo(offer),
                    "checkInDate" to offer.start, "checkOutDate" to offer.end, "customCheckInDate" to false, "customCheckOutDate" to false,
                    "freeRooms" to 3, "groupLetter" to "A", "guestsCount" to offer.travellers, "hotelId" to hotel.id, "id" to offer.id,
                    "images" to listOf(obj("url" to Render.imageUrl(hotel.id, 1), "originalURL" to Render.imageUrl(hotel.id, 1), "previewURL" to Render.imageUrl(hotel.id, 1))),
                    "isCustom" to false, "isOfflineBooking" to false, "price" to obj("totalPrice" to price), "providerName" to "Hotels",
                    "roomGroupName" to offer.roomName, "roomName" to offer.roomName, "travelPolicy" to policy,
                )
                mapOf(
                    "hotel" to obj("address" to hotel.address, "checkinTime" to "14:00", "checkoutTime" to "12:00", "city" to offer.city,
                        "name" to hotel.name, "stars" to hotel.stars, "ClassificatorId" to hotel.id, "arrivingDate" to offer.start.toLocalDate().toString(),
                        "departingDate" to offer.end.toLocalDate().toString(), "hotelName" to hotel.name, "hotelDescr" to hotel.type,
                        "rating" to hotel.stars, "hotelId" to hotel.id.toString(), "pic" to Render.imageUrl(hotel.id, 1)),
                    "rate" to rate,
                    "rooms" to listOf(obj("adults" to offer.travellers, "children" to emptyList<Any>(), "rate" to rate)),
                )
            }
            "Train" -> {
                val leg = offer.legs.first()
                val place = { city: City, station: Place -> obj("stationFrom" to leg.from.name, "stationTo" to leg.to.name, "city" to city.name,
                    "code" to station.code, "countryCode" to city.countryCode, "name" to station.name) }
                mapOf(
                    "bedding" to true, "carId" to (offer.id.split('/').getOrNull(1)?.toIntOrNull() ?: 1),
                    "discount" to obj("available" to false, "cdwCount" to 0, "childCount" to 0, "youngCount" to 0, "amount" to 0, "apply" to false, "backwardId" to null),
                    "discountAvailable" to false, "from" to place(leg.fromCity, leg.from), "to" to place(leg.toCity, leg.to),
                    "lowestPriceOnSearch" to price.toInt(), "oneCompartment" to "", "price" to price, "priceOrigin" to price,
                    "providerName" to leg.carrier.name, "stationArrive" to leg.to.name, "stationDepart" to leg.from.name,
                    "stationFrom" to leg.from.name, "stationTo" to leg.to.name,
                    "train" to obj("category" to "Firm", "trainId" to offer.id.substringBefore('/'), "zoneAdditionalOptions" to emptyList<Any>(),
                        "arrivalDate" to leg.arrival, "arrivalDateLocal" to leg.arrival, "departureDate" to leg.departure, "departureDateLocal" to leg.departure,
                        "brand" to "", "eRegistration" to true, "firmName" to leg.carrier.name, "length" to "", "number" to leg.number, "number2" to leg.number,
                        "route" to listOf(leg.fromCity.name, leg.toCity.name), "stationArrive" to leg.to.name, "stationCodeArrive" to leg.to.code,
                        "stationCodeDepart" to leg.from.code, "stationDepart" to leg.from.name, "stationParentCodeArrive" to leg.toCity.code,
                        "stationParentCodeDepart" to leg.fromCity.code, "type" to offer.carType, "title" to "${leg.fromCity.name} — ${leg.toCity.name}",
                        "car" to trainCar(offer, leg)),
                    "placeNumber" to offer.places, "trainId" to (offer.id.substringBefore('/').toIntOrNull() ?: 1), "travellers" to offer.travellers,
                    "carriageNumber" to offer.carNumber, "carType" to offer.carType, "carTypeDescription" to offer.carType,
                    "placesFree" to emptyList<Any>(), "serviceClass" to offer.fareName,
                )
            }
            "Transfer" -> {
                val place = { address: String -> obj("address" to address, "airport" to obj("label" to ""), "city" to offer.city, "country" to "Russia",
                    "iata" to "", "name" to address, "place" to address, "train" to obj("label" to ""),
                    "transferPlaceType" to TransferShapes.placeType(store, address), "type" to TransferShapes.placeType(store, address)) }
                mapOf(
                    "transferClass" to offer.carClass, "serviceClass" to offer.carClass, "class" to offer.carClass,
                    "capacity" to offer.capacity,
                    "dateArrival" to parseDateTime(item.additional["DateArrival"]),
                    "dateDeparture" to (parseDateTime(item.additional["DateDeparture"]) ?: offer.start),
                    "tableSignature" to item.additional["Table"].orEmpty(), "notes" to item.additional["Note"].orEmpty(),
                    "cancellationTime" to 24, "includeTablet" to true, "additionalData" to emptyList<Any>(),
                    "additionalServices" to listOf("Meeting with a name sign"), "allowableTime" to 3,
                    "arrivalNumber" to item.additional["ArrivalNumber"].orEmpty(), "arrivalTerminal" to item.additional["ArrivalTerminal"].orEmpty(),
                    "carriageNumber" to item.additional["CarriageNumber"].orEmpty(), "departureTerminal" to item.additional["DepartureTerminal"].orEmpty(),
                    "startPlace" to place(offer.startAddress), "endPlace" to place(offer.endAddress),
                    "startTerminals" to emptyList<Any>(), "endTerminals" to emptyList<Any>(),
                    "flexibleTariff" to false, "flexibleTariffAgreement" to false, "models" to offer.models,
                    "price" to obj("totalPrice" to price),
                )
            }
            "AeroExpress" -> mapOf("id" to item.id, "price" to price, "trip" to obj("departureDate" to offer.start, "tariffType" to offer.tariff))
            "TaxiVoucher" -> mapOf("amount" to price, "classes" to offer.taxiClasses.mapNotNull { TAXI_CLASSES.getOrNull(it) }, "endDate" to offer.end, "startDate" to offer.start)
            else -> emptyMap()
        }
        return JsonObject(mapOf<String, JsonElement>("serviceType" to toJson(offer.type)) + fields.mapValues { toJson(it.value) })
    }
}

// Backend stand-in (stubs/server): the JSON shapes of its answers, field by field after the
// app's DTOs (core/network/specs/**, core/network/common/dto/**). Where the first commit holds
// several versions of one DTO (its A.N.kt pieces), a shape carries the fields of each version,
// so that the one the build keeps decodes it (the app's JSON ignores unknown keys).
package stubs.server

import java.time.Duration
import java.time.LocalDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object Render {
    // ---- account ------------------------------------------------------------------------------

    fun account(store: Store, user: User): JsonObject {
        val employee = store.employees[user.employeeId]
        val company = store.company(user.companyId)
        val policy = store.policies.firstOrNull { it.id == store.employeePolicies[user.employeeId] }
        return obj(
            "userName" to user.email,
            "email" to user.email,
            "companyId" to user.companyId,
            "companyName" to company?.name,
            "isDemo" to user.isDemo,
            "approvalSchemeId" to user.approvalSchemeId,
            "rights" to obj(
                "accountId" to user.companyId,
                "employeeId" to user.employeeId,
                "approveExpenseReports" to if (user.approver) "Available" else "Unavailable",
                "createExpenseReports" to user.createExpenseReports,
                "buyTripPersonal" to user.buyTripPersonal,
                "buyTripAccount" to "Unlimited",
                "finance" to "Available",
                "editEmployee" to "All",
                "editRights" to "Available",
                "canLoginVacation" to "Disabled",
            ),
            "travelPolicy" to obj("id" to (policy?.id ?: ""), "name" to (policy?.name ?: "")),
            "employeeId" to user.employeeId,
            "surname" to employee?.text("surname").orEmpty(),
            "name" to employee?.text("name").orEmpty(),
            "patronymic" to employee?.text("patronymic").orEmpty(),
        )
    }

    fun accountHeaders(store: Store, user: User): JsonObject {
        val waitingCarts = store.carts.count { cart -> cart.approvals.any { it.approver == user && it.resolution == "WaitingApprove" } }
        val waitingReports = store.expenseReports.count { report -> report.approves.any { it.approver == user && it.resolution == "WaitingApprove" } }
        val employee = store.employees[user.employeeId]
        return obj(
            "name" to listOfNotNull(employee?.text("name"), employee?.text("surname")).joinToString(" "),
            "userName" to user.email,
            "companyFunds" to listOf(AccountShapes.fund(store, user)),
            "approve" to obj("show" to user.approver, "countTrips" to waitingCarts, "countExpenseReports" to waitingReports),
        )
    }

    fun accountCompany(company: Company): JsonObject = obj(
        "companyId" to company.id,
        "companyName" to company.name,
        "departments" to company.departments.map { obj("id" to it.id, "name" to it.name, "companyId" to company.id, "status" to "Active") },
        "shortCompanyName" to company.shortName,
    )

    // ---- employees ----------------------------------------------------------------------------

    private fun companyIdsOf(employee: JsonObject): List<Long> = employee.array("companies").mapNotNull { it.obj()?.long("companyId") }

    private fun departmentIdsOf(employee: JsonObject): List<Long> =
        employee.array("companies").flatMap { company -> company.obj()?.array("departments").orEmpty().mapNotNull { it.obj()?.long("id") } }

    fun employeeCompanies(store: Store, employee: JsonObject): List<JsonObject> {
        val id = employee.long("id")
        val mandatory = store.featuresConfig.obj("featureFlags")?.bool("mandatoryProject") ?: false
        return companyIdsOf(employee).mapNotNull(store::company).map { company ->
            obj(
                "companyId" to company.id,
                "companyName" to company.name,
                "shortCompanyName" to company.shortName,
                "departments" to company.departments.map {
                    obj("id" to it.id, "name" to it.name, "companyId" to company.id, "headOfDepartmentEmployeeId" to it.head)
                },
                "employeeId" to id,
                "companySettings" to obj("mandatoryProject" to mandatory),
                "companyInn" to company.inn,
            )
        }
    }

    fun employeeBase(store: Store, id: Long): JsonObject {
        val (surname, name, patronymic) = store.employeeName(id)
        return obj("id" to id, "name" to name, "surname" to surname, "patronymic" to patronymic)
    }

    private fun employeeProjects(store: Store, employee: JsonObject): List<JsonObject> {
        val ids = employee.array("projects").mapNotNull { it.obj()?.long("id") } + listOfNotNull(employee.long("projectId"))
        return store.projects.filter { it.id in ids }.map { project(store, it) }
    }

    fun project(store: Store, project: Project): JsonObject = obj(
        "id" to project.id,
        "name" to project.name,
        "isArchival" to project.isArchival,
        "responsibleEmployee" to employeeBase(store, project.responsibleEmployeeId),
        "responsibleEmployeeId" to project.responsibleEmployeeId,
    )

    /** EmployeeDetailsResponse. */
    fun employeeDetails(store: Store, employee: JsonObject): JsonObject {
        val id = employee.long("id")!!
        val departmentIds = departmentIdsOf(employee)
        return employee.merged(mapOf(
            "emailEditable" to (store.userOfEmployee(id) == null),
            "companies" to employeeCompanies(store, employee).map { company ->
                company.merged(mapOf("departments" to company.array("departments").filter { it.obj()?.long("id") in departmentIds }))
            },
            "departments" to departmentIds.map { obj("employeeId" to id, "departmentId" to it) },
            "projects" to employeeProjects(store, employee),
            // One saved without a scheme or a project (the app sends null) gets null back; one without the key, 0.
            "approvalSchemeId" to (if ("approvalSchemeId" in employee) employee.long("approvalSchemeId") else 0L),
            "approvalExpenseReportSchemeId" to (employee.long("approvalSchemeId") ?: 0L),
            "projectId" to (if ("projectId" in employee) employee.long("projectId") else 0L),
        ))
    }

    /** EmployeesResponse.Employee. */
    fun employeeListItem(store: Store, employee: JsonObject): JsonObject = obj(
        "id" to employee.long("id"),
        "surname" to employee.text("surname").orEmpty(),
        "name" to employee.text("name").orEmpty(),
        "patronymic" to employee.text("patronymic"),
        "email" to employee.text("email").orEmpty(),
        "mobilePhone" to employee.text("mobilePhone").orEmpty(),
        "tags" to employee.array("tags"),
        "companies" to companyIdsOf(employee).mapNotNull(store::company).map { obj("companyId" to it.id, "shortCompanyName" to it.shortName) },
    )

    private fun documents(employee: JsonObject): List<JsonElement> = employee.array("documents").toList()

    /** EmployeeAutocompleteResponse and the cart's EmployeeInfo.Employee: the same fields. */
    fun employeeForBooking(store: Store, employee: JsonObject): JsonObject = obj(
        "id" to employee.long("id"),
        "code" to (if (employee.text("code") == "RU") "RU" else "FOREIGN"),
        "companies" to employeeCompanies(store, employee),
        "documents" to documents(employee),
        "projects" to employeeProjects(store, employee).map { obj("id" to it.long("id"), "name" to it.text("name"), "isArchival" to it.bool("isArchival")) },
        "externalId" to employee.text("externalId"),
        "name" to employee.text("name").orEmpty(),
        "patronymic" to employee.text("patronymic"),
        "surname" to employee.text("surname").orEmpty(),
        "email" to employee.text("email").orEmpty(),
        "projectId" to employee.long("projectId"),
    )

    /** TripDetailEmployeeResponsePart (with the PascalCase fields of the old TripDetail). */
    fun tripEmployee(store: Store, id: Long): JsonObject {
        val employee = store.employees[id] ?: obj("id" to id)
        val surname = employee.text("surname").orEmpty()
        val name = employee.text("name").orEmpty()
        val patronymic = employee.text("patronymic").orEmpty()
        return obj(
            "id" to id, "name" to name, "patronymic" to patronymic, "surname" to surname,
            "shortRuName" to "$surname ${name.take(1)}.${patronymic.take(1).let { if (it.isEmpty()) "" else "$it." }}",
            "surnameTranslit" to surname,
            "code" to (if (employee.text("code") == "RU") "RU" else "FOREIGN"),
            "documents" to documents(employee),
        )
    }

    /** TripEmployeeResponsePart (employeesFull of the trips list). */
    fun tripsListEmployee(store: Store, id: Long): JsonObject {
        val (surname, name, patronymic) = store.employeeName(id)
        return obj("employeeId" to id, "fullName" to "$surname $name $patronymic".trim(), "full" to "$surname $name $patronymic".trim(),
            "name" to name, "surname" to surname, "patronymic" to patronymic)
    }

    fun traveller(store: Store, id: Long): JsonObject {
        val (surname, name, patronymic) = store.employeeName(id)
        return obj("id" to id, "name" to name, "patronymic" to patronymic, "surname" to surname, "firstName" to name, "lastName" to surname,
            "FirstName" to name, "LastName" to surname, "Name" to name, "Patronymic" to patronymic, "Surname" to surname)
    }

    // ---- services of the cart and the trips ---------------------------------------------------

    private fun airline(carrier: Carrier) = obj("code" to carrier.code, "name" to carrier.name, "id" to carrier.code, "shortName" to carrier.name)

    private fun airport(place: Place, city: City) =
        obj("code" to place.code, "name" to place.name, "id" to place.code, "city" to city.name, "country" to city.country, "terminal" to "B", "shortName" to place.name)

    /** One air segment, with the fields of every segment shape of the trips DTOs. */
    fun airSegment(leg: Leg): JsonObject = obj(
        "aircraftName" to "Airbus A320",
        "flightNumber" to leg.number,
        "airline" to airline(leg.carrier),
        "marketingAirline" to airline(leg.carrier),
        "operatingAirline" to airline(leg.carrier),
        "arrivalAirport" to airport(leg.to, leg.toCity),
        "arrivalCity" to leg.toCity.name,
        "arrivalCountry" to leg.toCity.country,
        "arrivalDate" to leg.arrival,
        "arrivalTerminal" to "A",
        "departureAirport" to airport(leg.from, leg.fromCity),
        "departureCity" to leg.fromCity.name,
        "departureCountry" to leg.fromCity.country,
        "departureDate" to leg.departure,
        "departureTerminal" to "B",
    )

    fun fare(offer: Offer): JsonObject {
        val baggage = if (offer.baggage) "Included" else "Charge"
        val refund = if (offer.refundable) "Charge" else "NotOffered"
        return obj(
            "id" to "${offer.id}-fare", "name" to offer.fareName,
            "isCarryonIncluded" to "Included", "carryonPlaces" to "1",
            "isBaggageIncluded" to baggage, "baggagePlaces" to if (offer.baggage) "1" else "0",
            "canBuyBaggage" to "Charge",
            "isTicketRefundable" to refund, "isTicketRefundableAfterDeparture" to refund,
            "isTicketChangeable" to "Charge", "isTicketChangeableAfterDeparture" to "Charge",
            "canRegistrationSeat" to "Charge", "isBusinessHallIncluded" to "NotOffered",
            "haveInternetAccess" to "NotOffered", "isPriorityRegistration" to "NotOffered", "isPriorityBaggageReception" to "NotOffered",
            "seatDescription" to "", "airlineBonusInformation" to "", "bonus" to 0, "canUpgradeRate" to "NotOffered",
            "changeTicketWithCondition" to obj(), "refundTicketWithCondition" to obj(),
            "price" to obj("totalPrice" to offer.price), "travelPolicy" to policy(offer),
        )
    }

    fun policy(offer: Offer): JsonObject = obj("apply" to offer.policyErrors.isNotEmpty(), "errors" to offer.policyErrors)

    private fun minutes(offer: Offer): Long = Duration.between(offer.start, offer.end).toMinutes()

    private fun priceDetails(price: Double) = obj("total" to price, "totalPrice" to price, "Total" to price, "Other_Payments" to null, "Total_Price" to null)

    /**
     * The jsonData of a trip item (and of an expense item): the union of the service shapes of
     * NewTripServicePartResponse and TripServicePartResponse for the offer's type.
     */
    fun tripService(store: Store, item: TripItem): JsonObject {
        val offer = item.offer
        val travellers = item.employees.map { traveller(store, it) }
        val common = mapOf(
            "serviceType" to offer.type,
            "checkInDate" to offer.start, "checkOutDate" to offer.end,
            "checkinDate" to offer.start, "checkoutDate" to offer.end,
            "city" to offer.city, "name" to offer.title,
            "priceDetails" to priceDetails(offer.price),
            "voucherTravellers" to travellers,
        )
        val specific: Map<String, Any?> = when (offer.type) {
            "Air" -> {
                val segments = offer.legs.map(::airSegment)
                val route = obj("segments" to segments, "duration" to minutes(offer), "price" to obj("totalPrice" to offer.price))
                mapOf(
                    "routes" to listOf(route), "route" to route,
                    "duration" to "PT${minutes(offer)}M", "airlineName" to offer.legs.firstOrNull()?.carrier?.name,
                    "returnFlightDuration" to null, "returnFlightRoute" to null, "priceInfos" to emptyList<Any>(),
                    "ticketsExtended" to listOf(obj("pnr" to "PNR${item.id}", "num" to "555${item.id}", "pnrLocator" to "L${item.id}",
                        "voidTimeLimitUTC" to item.bookedAt.plusHours(20), "voidUntilEndOfDay" to true)),
                    "fare" to fare(offer), "airClass" to offer.airClass, "class" to offer.airClass,
                    "reservationDate" to item.bookedAt, "tickets" to listOf("555${item.id}"),
                    "vendor" to obj("code" to offer.legs.firstOrNull()?.carrier?.code, "name" to offer.legs.firstOrNull()?.carrier?.name),
                )
            }
            "Hotel" -> {
                val hotel = offer.hotel!!
                val nights = Duration.between(offer.start.toLocalDate().atStartOfDay(), offer.end.toLocalDate().atStartOfDay()).toDays()
                mapOf(
                    "breakfast" to offer.breakfast, "nightsCount" to nights, "name" to hotel.name,
                    "customCheckInDate" to false, "customCheckOutDate" to false,
                    "hotel" to obj("address" to hotel.address, "checkinTime" to "14:00", "checkoutTime" to "12:00", "name" to hotel.name,
                        "Name" to hotel.name, "stars" to hotel.stars, "city" to offer.city, "ClassificatorId" to hotel.id),
                    "room" to obj("image" to imageUrl(hotel.id, 1), "category" to offer.roomName, "Room_Name" to offer.roomName,
                        "freeCancellation" to offer.start.minusDays(1), "amenities" to hotel.amenities,
                        "meal" to obj("include" to offer.breakfast, "category" to if (offer.breakfast) 1 else 0),
                        "cancellationPenalties" to listOf(obj("additional" to false, "base" to offer.price * 0.2, "from" to offer.start.minusDays(1), "total" to offer.price * 0.2))),
                )
            }
            "Train" -> {
                val leg = offer.legs.first()
                val travel = Duration.between(leg.departure, leg.arrival)
                mapOf(
                    "cancellationDate" to null, "carNumber" to offer.carNumber,
                    "dateDeparture" to leg.departure, "dateArrive" to leg.arrival,
                    "placesInfo" to offer.places.map { obj("number" to it, "seatType" to if ((it.toIntOrNull() ?: 0) % 2 == 0) "Up" else "Down") },
                    "stationArrive" to leg.to.name, "stationDepart" to leg.from.name, "trainNumber" to leg.number,
                    "classService" to offer.fareName.ifEmpty { "2K" }, "placeNumber" to offer.places.joinToString(", "),
                    "carTypeDescription" to offer.carType, "travelTime" to "${travel.toDays()}.${travel.toHoursPart()}:${travel.toMinutesPart()}:0",
                    "ticketNumber" to "7${item.id}", "nonRefundable" to false,
                )
            }
            "Transfer" -> {
                val start = obj("name" to offer.startAddress, "address" to offer.startAddress, "transferPlaceType" to "Address",
                    "city" to offer.city, "country" to "Russia", "place" to offer.startAddress)
                val end = obj("name" to offer.endAddress, "address" to offer.endAddress, "transferPlaceType" to "Address",
                    "city" to offer.city, "country" to "Russia", "place" to offer.endAddress)
                mapOf(
                    "includeTablet" to true, "dateArrival" to null, "dateDeparture" to offer.start, "arrivalNumber" to "",
                    "cancellationDate" to null, "cancellationTime" to 24, "destinationAddress" to offer.endAddress,
                    "startPlace" to start, "endPlace" to end, "from" to start, "to" to end, "capacity" to offer.capacity,
                    "tableSignature" to "", "note" to "", "carClass" to offer.carClass, "transferType" to offer.carClass,
                    "carName" to offer.models.firstOrNull(), "carModel" to offer.models.firstOrNull(), "scheme" to null,
                    "pickup" to offer.start.isoText(),
                )
            }
            "AeroExpress" -> mapOf(
                "ticket" to obj("id" to "AE${item.id}", "tariffType" to offer.tariff, "place" to "Car 3"),
                "trip" to obj("departureDate" to offer.start, "airport" to offer.endAddress, "direction" to offer.title, "tariffType" to offer.tariff),
            )
            "TaxiVoucher" -> {
                val traveller = store.employeeName(item.employees.firstOrNull() ?: 0)
                val voucher = mapOf("id" to item.id, "beginAmount" to offer.price, "currentAmount" to offer.price, "operations" to emptyList<Any>())
                mapOf(
                    "reserveData" to obj("amount" to offer.price, "classes" to offer.taxiClasses, "endDate" to offer.end, "startDate" to offer.start,
                        "traveller" to obj("name" to traveller.second, "surname" to traveller.first, "patronymic" to traveller.third)),
                    "voucherId" to item.id,
                    "voucher" to obj(*voucher.entries.map { it.key to it.value }.toTypedArray()).withBothCases(),
                )
            }
            else -> emptyMap()
        }
        return JsonObject(common.mapValues { toJson(it.value) } + specific.mapValues { toJson(it.value) })
    }

    fun imageUrl(hotelId: Long, index: Int) = "https://cdn.example/images/hotels/$hotelId/$index.jpg"

    // ---- trips --------------------------------------------------------------------------------

    /** TripsResponse.Trip (and the PascalCase TripResponse). */
    fun tripListItem(store: Store, trip: Trip): JsonElement {
        val employees = trip.items.flatMap { it.employees }.distinct()
        return obj(
            "id" to trip.id,
            "name" to trip.name,
            "price" to trip.items.filter { it.status != "Cancelled" }.sumOf { it.offer.price },
            "status" to trip.status,
            "services" to trip.items.map { it.offer.type }.distinct(),
            "employeesFull" to employees.map { tripsListEmployee(store, it) },
            "checkInDate" to trip.start,
            "checkOutDate" to trip.end,
        ).withBothCases()
    }

    /** One orderItem of the trip detail (NewTripDetailItemPartResponse and TripDetailItemPartResponse). */
    fun tripItem(store: Store, trip: Trip, item: TripItem): JsonObject {
        val employee = item.employees.firstOrNull()?.let { store.employees[it] }
        val actual = obj(
            "id" to item.id,
            "companyId" to item.companyId,
            "projectId" to employee?.long("projectId"),
            "departmentId" to employee?.let { departmentIdsOf(it).firstOrNull() },
            "status" to if (item.status == "Cancelled") "1" else "2",
            "statusExplanation" to if (item.status == "Cancelled") "Canceled" else "Created",
            "employees" to item.employees.map { tripEmployee(store, it) },
            "price" to item.offer.price,
            "description" to item.offer.title,
            "eventDate" to item.bookedAt,
            "serviceType" to item.offer.type,
            "jsonData" to tripService(store, item),
        )
        return obj(
            "id" to item.id,
            "userAnalytics" to (item.analytics + trip.analytics).distinct(),
            "actualVersion" to actual,
            "tags" to store.tags.filter { it.id in item.tags }.map { obj("id" to it.id, "value" to it.value) },
            "tripId" to trip.id,
        )
    }

    /** NewTripDetailResponse and TripDetailResponse (GET trips/{id} serves both). */
    fun tripDetail(store: Store, trip: Trip): JsonObject = obj(
        "tripId" to trip.id,
        "checkInDate" to trip.start,
        "checkOutDate" to trip.end,
        "date" to trip.created,
        "lastChangeDate" to trip.items.maxOf { it.bookedAt },
        "name" to trip.name,
        "status" to trip.status,
        "totalAmount" to trip.items.filter { it.status != "Cancelled" }.sumOf { it.offer.price },
        "orderItems" to trip.items.map { tripItem(store, trip, it) },
        "userAnalytics" to trip.analytics.toList(),
        "companies" to trip.items.map { it.companyId }.distinct(),
        "departments" to trip.items.flatMap { it.employees }.mapNotNull { store.employees[it] }.flatMap(::departmentIdsOf).distinct(),
    )

    // ---- expense ------------------------------------------------------------------------------

    /** ExpenseTripItemPartResponse of a trip item. */
    fun expenseItem(store: Store, trip: Trip, item: TripItem): JsonObject = obj(
        "id" to item.id,
        "tripId" to trip.id,
        "tripItemId" to item.id,
        "city" to item.offer.city,
        "name" to item.offer.title,
        "checkInDate" to item.offer.start,
        "checkOutDate" to item.offer.end,
        "eventDate" to item.bookedAt,
        "amount" to item.offer.price,
        "isRu" to true,
        "serviceType" to item.offer.type,
        "jsonData" to tripService(store, item),
    )

    fun expenseApprove(store: Store, report: ExpenseReport, approve: ExpenseApprove): JsonObject {
        val (surname, name, _) = store.employeeName(approve.approver.employeeId)
        return obj(
            "id" to approve.id,
            "userId" to approve.approver.id,
            "expenseReportId" to report.id,
            "messages" to approve.messages,
            "resolution" to approve.resolution,
            "approvalStepId" to approve.stepId,
            "eventDate" to approve.eventDate,
            "approverName" to "$name $surname",
            "email" to approve.approver.email,
        )
    }

    /** ExpenseReportPartResponse. */
    fun expenseReport(store: Store, report: ExpenseReport, viewer: User): JsonObject {
        val itemIds = report.body.longs("itemIds")
        val items = store.trips.flatMap { trip -> trip.items.filter { it.id in itemIds }.map { expenseItem(store, trip, it) } }
        val editable = report.user == viewer && report.status in setOf("Created", "Declined")
        return obj(
            "id" to report.id,
            "name" to report.body.text("name").orEmpty(),
            "checkInDate" to (parseDateTime(report.body.text("checkInDate")) ?: report.stamp),
            "checkOutDate" to (parseDateTime(report.body.text("checkOutDate")) ?: report.stamp),
            "stamp" to report.stamp,
            "updated" to report.updated,
            "status" to report.status,
            "data" to (report.body.obj("data") ?: obj("companyName" to "", "employee" to obj(), "expenses" to emptyList<Any>(), "prepayments" to emptyList<Any>())),
            "companyId" to (report.body.long("companyId") ?: report.user.companyId),
            "employeeId" to (report.body.long("employeeId") ?: report.user.employeeId),
            "items" to items,
            "approves" to report.approves.map { expenseApprove(store, report, it) },
            "creator" to report.user.email,
            "imageLinks" to report.files,
            "isRemoveAvailable" to editable,
            "isEditingAvailable" to (editable || ExpenseOps.waitingApprove(report, viewer) != null),
        )
    }

    fun approver(store: Store, user: User): JsonObject {
        val (surname, name, patronymic) = store.employeeName(user.employeeId)
        return obj("userId" to user.id, "email" to user.email, "firstName" to name, "lastName" to surname, "middleName" to patronymic,
            "employeeId" to user.employeeId)
    }

    fun now(): LocalDateTime = LocalDateTime.now().withNano(0)
}

// Backend stand-in (stubs/server): employees (search, details, add, edit, number and passport
// checks, citizenship), tags, projects, user analytics, travel policies and favourites.
package stubs.server

import io.ktor.server.routing.Route
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun Route.employeeRoutes(backend: BackendStandIn) {
    post(backend, "employees") {
        val request = body.obj() ?: obj()
        val query = request.text("searchString").orEmpty()
        val step = request.long("step")?.toInt()?.coerceAtLeast(1) ?: 20
        val page = (request.long("page")?.toInt() ?: 1).coerceAtLeast(1)
        val found = EmployeeOps.filter(store, request).filter { TripOps.matches(it, query) }
        obj("count" to found.size, "employees" to found.drop((page - 1) * step).take(step).map { Render.employeeListItem(store, it) })
    }
    get(backend, "employees/autocomplete") {
        val query = query("query").orEmpty()
        arr(store.employees.values.filter { TripOps.matches(it, query) }.take(10).map { Render.employeeForBooking(store, it) })
    }
    get(backend, "account/nativeCart/employee/autocomplete/{query?}") {
        val query = call.parameters["query"].orEmpty()
        arr(store.employees.values.filter { TripOps.matches(it, query) }.take(10).map { Render.employeeForBooking(store, it) })
    }
    get(backend, "autocomplete/citizenship/{query}") {
        val query = path("query").trim()
        arr(store.citizenships.mapNotNull { it.obj() }.filter { citizenship ->
            listOf("name", "code", "code3").any { citizenship.text(it)?.contains(query, ignoreCase = true) == true }
        })
    }
    get(backend, "employee/details/{id}") {
        val employee = store.employees[pathLong("id")] ?: notFound("No employee ${path("id")}")
        Render.employeeDetails(store, employee)
    }
    post(backend, "employee/add") {
        val id = store.nextId()
        store.employees[id] = EmployeeOps.record(store, bodyObject(), id)
        Unit
    }
    put(backend, "employee/details/update") {
        val body = bodyObject()
        val id = body.long("id") ?: badRequest("id is required")
        if (store.employees[id] == null) notFound("No employee $id")
        store.employees[id] = EmployeeOps.record(store, body, id)
        Unit
    }
    post(backend, "employees/number/exist") {
        val body = bodyObject()
        val number = body.text("employeeNumber").orEmpty().trim()
        JsonPrimitive(number.isNotEmpty() && EmployeeOps.numberTaken(store, number, body.long("employeeId")))
    }
    post(backend, "checkPassport") {
        val body = bodyObject()
        val number = body.text("number").orEmpty().replace(" ", "")
        // Whether a document of this type and number already belongs to an employee.
        JsonPrimitive(store.employees.values.any { employee ->
            employee.array("documents").any { it.obj()?.text("type") == body.text("type") && it.obj()?.text("number")?.replace(" ", "") == number }
        })
    }
}

fun Route.referenceRoutes(backend: BackendStandIn) {
    get(backend, "tags") { arr(store.tags.map { obj("id" to it.id, "value" to it.value) }) }
    post(backend, "tags/add") {
        val value = bodyObject().text("value")?.trim().orEmpty().ifEmpty { badRequest("The tag is empty") }
        val tag = store.tags.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: Tag(store.nextId(), value).also { store.tags += it }
        obj("id" to tag.id, "value" to tag.value)
    }
    post(backend, "tags/cart/item/{cartItemId}") {
        val item = CartOps.item(store, user, pathLong("cartItemId")).second
        item.tags.clear()
        item.tags += EmployeeOps.tagIds(store, bodyLongs())
        Unit
    }
    post(backend, "tags/trip-item/{tripItemId}/save") {
        val item = TripOps.item(store, user, pathLong("tripItemId")).second
        item.tags.clear()
        item.tags += EmployeeOps.tagIds(store, bodyLongs())
        Unit
    }
    post(backend, "tags/employee/{employeeId}/save") {
        val id = pathLong("employeeId")
        // Sent with employee 0 beside the adding of a new employee, whose tags come with it.
        if (id == 0L) return@post Unit
        val employee = store.employees[id] ?: notFound("No employee $id")
        val ids = EmployeeOps.tagIds(store, body.array()?.mapNotNull { it.long() }.orEmpty())
        store.employees[id] = employee.merged(mapOf("tags" to store.tags.filter { it.id in ids }.map { obj("id" to it.id, "value" to it.value) }))
        Unit
    }
    get(backend, "projects") { arr(store.projects.map { Render.project(store, it) }) }
    post(backend, "projects/add") {
        val body = bodyObject()
        val name = body.text("name")?.trim().orEmpty().ifEmpty { badRequest("The project needs a name") }
        val responsible = body.obj("responsibleEmployee")?.long("id")?.takeIf { store.employees[it] != null } ?: user.employeeId
        val project = Project(store.nextId(), name, body.bool("isArchival") ?: false, responsible)
        store.projects += project
        Render.project(store, project)
    }
    get(backend, "user-analytics") { arr(store.analytics.map { EmployeeOps.analytic(store, user, it) }) }
    post(backend, "user-analytics/add") {
        val name = bodyObject().text("name")?.trim().orEmpty().ifEmpty { badRequest("The analytics needs a name") }
        val analytic = Analytic(store.nextId(), name, required = false, applyToTrip = true, values = mutableListOf())
        store.analytics += analytic
        EmployeeOps.analytic(store, user, analytic)
    }
    post(backend, "user-analytics/{analyticsId}/value") {
        val analytic = store.analytics.firstOrNull { it.id == pathLong("analyticsId") } ?: notFound("No analytics ${path("analyticsId")}")
        val name = bodyObject().text("name")?.trim().orEmpty().ifEmpty { badRequest("The value is empty") }
        val value = analytic.values.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: AnalyticValue(store.nextId(), name).also { analytic.values += it }
        JsonPrimitive(value.id)
    }
    delete(backend, "user-analytics/{analyticsId}") {
        if (!store.analytics.removeIf { it.id == pathLong("analyticsId") }) notFound("No analytics ${path("analyticsId")}")
        Unit
    }
    delete(backend, "user-analytics/{analyticsId}/value/{valueId}") {
        val analytic = store.analytics.firstOrNull { it.id == pathLong("analyticsId") } ?: notFound("No analytics ${path("analyticsId")}")
        if (!analytic.values.removeIf { it.id == pathLong("valueId") }) notFound("No value ${path("valueId")}")
        Unit
    }
    get(backend, "user-analytics/value/{valueId}") {
        val analytic = store.analytics.firstOrNull { analytic -> analytic.values.any { it.id == pathLong("valueId") } } ?: notFound("No value ${path("valueId")}")
        EmployeeOps.analytic(store, user, analytic)
    }
    get(backend, "travel-policies/all") {
        arr(store.policies.map { policy ->
            val rule = obj("apply" to true)
            obj("airlineRule" to rule, "trainRule" to rule, "hotelRule" to rule, "taxiVoucherRule" to obj("apply" to false),
                "transferVoucherRule" to obj("apply" to false), "vipHallRule" to obj("apply" to false), "id" to policy.id, "name" to policy.name)
        })
    }
    get(backend, "travel-policies/policy/{employeeId}") {
        val id = pathLong("employeeId")
        if (store.employees[id] == null) notFound("No employee $id")
        // An employee without a policy gets 400, which the app reads as "not applied".
        val policy = store.policies.firstOrNull { it.id == store.employeePolicies[id] } ?: badRequest("No travel policy for employee $id")
        obj("id" to policy.id, "name" to policy.name)
    }
    post(backend, "travel-policies/policy/link") {
        val body = bodyObject()
        val employeeId = body.long("employeeId") ?: badRequest("employeeId is required")
        // The app sends it with employee 0 beside the adding of a new employee, and with an empty
        // policy for an employee without one: nothing to link.
        if (employeeId == 0L) return@post ""
        if (body.text("policyId").isNullOrEmpty()) {
            store.employeePolicies.remove(employeeId)
            return@post ""
        }
        if (store.employees[employeeId] == null) notFound("No employee $employeeId")
        val policy = store.policies.firstOrNull { it.id == body.text("policyId") } ?: notFound("No travel policy ${body.text("policyId")}")
        store.employeePolicies[employeeId] = policy.id
        "Policy ${policy.name} linked"
    }
}

fun Route.favoriteRoutes(backend: BackendStandIn) {
    get(backend, "favorites/all") {
        arr(store.favorites.filter { it.user == user }.map { obj("id" to it.id, "type" to it.type, "item" to it.item.withBothCases()) })
    }
    post(backend, "favorites/add/{type}") {
        val type = path("type").replaceFirstChar { it.uppercase() }
        if (type !in setOf("Air", "Train", "Hotel", "Transfer")) badRequest("Unknown favourite type $type")
        val item = EmployeeOps.favoriteItem(store, type, bodyObject().without("type"))
        val existing = store.favorites.firstOrNull { it.user == user && it.type == type && it.item == item }
        val favorite = existing ?: Favorite(UUID.randomUUID().toString(), user, type, item).also { store.favorites += it }
        RawJson(favorite.id)
    }
    delete(backend, "favorites/{id}") {
        val id = path("id").trim('"')
        if (!store.favorites.removeIf { it.id == id && it.user == user }) notFound("No favourite $id")
        Unit
    }
}

object EmployeeOps {
    /**
     * A favourite as the app reads it back (FavoriteItem): a hotel gets its amenities and type
     * from the stand-in's hotel, a train its dates as {Date, Time} (the app sends "date time").
     */
    fun favoriteItem(store: Store, type: String, item: JsonObject): JsonObject = when (type) {
        "Hotel" -> {
            val hotel = item.any("ClassificatorId", "classificatorId").long()?.let(store::hotel)
            val amenities = hotel?.amenities.orEmpty()
            obj(
                "ClassificatorId" to (hotel?.id ?: item.any("ClassificatorId", "classificatorId").long()),
                "Name" to (hotel?.name ?: item.any("Name", "name").text().orEmpty()),
                "Address" to (hotel?.address ?: item.any("Address", "address").text().orEmpty()),
                "Latitude" to (hotel?.latitude ?: item.any("Latitude", "latitude").double() ?: 0.0),
                "Longitude" to (hotel?.longitude ?: item.any("Longitude", "longitude").double() ?: 0.0),
                "DistanceFromCenter" to (item.any("DistanceFromCenter", "distanceFromCenter").double() ?: 0.0),
                "Stars" to (hotel?.stars ?: item.any("Stars", "stars").long()?.toInt() ?: 0),
                "Amenities" to obj("Bath" to true, "Breakfast" to ("Meal" in amenities), "Meal" to ("Meal" in amenities),
                    "Fitness" to ("Fitness" in amenities), "Internet" to ("Internet" in amenities), "Parking" to ("Parking" in amenities),
                    "Pool" to ("Pool" in amenities)),
                "Type" to (hotel?.type ?: item.any("Type", "type").text() ?: "Hotel"),
                "IsSmartHotel" to (item.any("IsSmartHotel", "isSmartHotel").bool() ?: false),
                "RegionId" to (hotel?.regionId ?: item.any("RegionId", "regionId").long() ?: 0),
            )
        }
        "Train" -> JsonObject(item.mapValues { (key, value) ->
            val text = value.text()
            if (key.lowercase() in setOf("arrivaldate", "arrivaldatelocal", "departuredate", "departuredatelocal") && text != null) {
                obj("Date" to text.substringBefore(' '), "Time" to text.substringAfter(' ', ""))
            } else value
        })
        else -> item
    }

    /** An employee record from an EmployeeDetailsRequest, with ids for its new documents. */
    fun record(store: Store, body: JsonObject, id: Long): JsonObject {
        val surname = body.text("surname")?.trim().orEmpty().ifEmpty { badRequest("The surname is required") }
        val name = body.text("name")?.trim().orEmpty().ifEmpty { badRequest("The name is required") }
        val number = body.text("employeeNumber").orEmpty().trim()
        val unique = store.featuresConfig.obj("featureFlags")?.bool("employeeNumUnique") ?: false
        if (unique && number.isNotEmpty() && numberTaken(store, number, id)) badRequest("Employee number $number is taken")
        val email = body.text("email").orEmpty().trim()
        if (email.isNotEmpty() && store.employees.any { (other, employee) -> other != id && employee.text("email").equals(email, ignoreCase = true) }) {
            badRequest("E-mail $email belongs to another employee")
        }
        val companies = body.array("companies").mapNotNull { it.obj() }
        companies.forEach { company -> if (store.company(company.long("companyId") ?: 0) == null) notFound("No company ${company.long("companyId")}") }
        val documents = body.array("documents").mapNotNull { it.obj() }.map { document ->
            if (!documentValid(document.text("type"), document.text("number").orEmpty().replace(" ", ""), body.text("code"))) badRequest("Document number ${document.text("number")} is not valid")
            if ((document.long("id") ?: 0) > 0) document else document.merged(mapOf("id" to store.nextId()))
        }
        return body.merged(mapOf(
            "id" to id, "surname" to surname, "name" to name, "email" to email, "employeeNumber" to number,
            "documents" to documents,
            "bonuses" to body.array("bonuses").mapNotNull { it.obj() }.map { bonus ->
                bonus.merged(mapOf("id" to ((bonus.long("id") ?: 0).takeIf { it > 0 } ?: store.nextId()), "employeeId" to id))
            },
            "companies" to companies.ifEmpty { listOf(obj("companyId" to store.companies.first().id, "departments" to emptyList<Any>())) },
            "status" to (body.text("status") ?: "Active"),
        ))
    }

    fun numberTaken(store: Store, number: String, employeeId: Long?): Boolean =
        store.employees.any { (id, employee) -> id != employeeId && employee.text("employeeNumber").equals(number, ignoreCase = true) }

    /**
     * A Russian citizen's passport: 10 digits; another citizen's own passport, which the app sends as a
     * domestic one too: no Cyrillic letters; foreign passport: 9 digits; birth certificate: roman series,
     * letters, 6 digits.
     */
    fun documentValid(type: String?, number: String, citizenship: String?): Boolean = when (type) {
        "DomesticPassport", "RuPassport" -> Regex(if (citizenship == "RU") "\\d{10}" else "[^а-яА-Я]+").matches(number)
        "ForeignPassport" -> Regex("\\d{9}").matches(number)
        "BirthCertificate" -> Regex("[IVXLC]{1,4}-?[А-ЯA-Z]{2}\\d{6}").matches(number.uppercase())
        else -> number.isNotEmpty()
    }

    fun tagIds(store: Store, ids: List<Long>): List<Long> =
        ids.also { list -> list.firstOrNull { id -> store.tags.none { it.id == id } }?.let { notFound("No tag $it") } }

    /** EmployeesPaginationBody's filters. */
    fun filter(store: Store, request: JsonObject): List<JsonObject> {
        val company = request.long("company")
        val sex = request.text("sex")
        val document = request.text("document")
        val status = request.long("status")?.toInt()
        val tags = request.longs("tags")
        val projects = request.longs("projects")
        val departments = request.longs("departments")
        val codes = request.array("codes").mapNotNull { it.text() }
        val policies = request.array("travelPolicies").mapNotNull { it.text() }
        val bonusCards = request.bool("bonusCards")
        val documentTypes = mapOf("RuPassport" to "DomesticPassport")
        return store.employees.values.toList()
            .filter { employee -> company == null || employee.array("companies").any { it.obj()?.long("companyId") == company } }
            .filter { employee -> sex == null || employee.text("sex") == sex }
            .filter { employee -> document == null || employee.array("documents").any { it.obj()?.text("type") == (documentTypes[document] ?: document) } }
            .filter { employee -> status == null || listOf("Active", "User", "Archived").indexOf(employee.text("status") ?: "Active") == status }
            .filter { employee -> tags.isEmpty() || employee.array("tags").any { it.obj()?.long("id") in tags } }
            .filter { employee -> projects.isEmpty() || employee.long("projectId") in projects }
            .filter { employee ->
                departments.isEmpty() || employee.array("companies").any { company -> company.obj()?.array("departments").orEmpty().any { it.obj()?.long("id") in departments } }
            }
            .filter { employee -> codes.isEmpty() || employee.text("code") in codes }
            .filter { employee -> policies.isEmpty() || store.employeePolicies[employee.long("id")] in policies }
            .filter { employee -> bonusCards == null || employee.array("bonuses").isNotEmpty() == bonusCards }
            .sortedWith(compareBy({ it.text("surname") }, { it.text("name") }))
    }

    /** "used": the value is in use (the app lists only such values for choosing, and marks a value it adds as used). */
    fun analytic(store: Store, user: User, analytic: Analytic): JsonObject {
        return obj(
            "accountId" to user.companyId, "applyToTrip" to analytic.applyToTrip, "editable" to true, "id" to analytic.id,
            "name" to analytic.name, "required" to analytic.required,
            "values" to analytic.values.map { obj("id" to it.id, "name" to it.name, "used" to true, "userAnalyticsId" to analytic.id) },
        )
    }
}

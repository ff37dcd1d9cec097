// Backend stand-in (stubs/server): travel approval. Only travel-approval/schemes/{id}/exists
// has an endpoint in the first commit's tree; TravelApprovalSpec is missing there, so the
// other paths are the stand-in's own (listed in its README): a cart sent for approval waits
// for the approvers, and a cart that they approve becomes a trip.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Handles travel approval of carts. The owner sends a cart through ApprovalShapes.send, which
 * gives each chosen approver an Approval in WaitingApprove and marks the cart the same way. Each
 * approver answers through the resolution endpoint. A single decline declines the cart, and once
 * every approval is Approved the cart is booked through CartOps.book. The approvals endpoint lists
 * what still waits for the signed-in user, across carts and expense reports. ApprovalShapes builds
 * the approver scheme and validation answers that several routes share.
 */
fun Route.approvalRoutes(backend: BackendStandIn) {
    get(backend, "travel-approval/schemes/{schemeId}/exists") {
        // The answer is a bare boolean: true when any user has that approval scheme id.
        JsonPrimitive(store.users.any { it.approvalSchemeId == pathLong("schemeId") })
    }
    get(backend, "travel-approval/requests/{cartId}") {
        val cart = CartOps.readable(store, user, pathLong("cartId"))
        // The dates are the earliest offer start and latest offer end, and both are null for an
        // empty cart. approvalRequests is always empty.
        obj(
            "approvalRequests" to emptyList<Any>(),
            "employees" to cart.items.flatMap { item -> item.employees.map { it.employeeId.toString() } }.distinct(),
            "endDate" to cart.items.maxOfOrNull { it.offer.end },
            "id" to cart.id,
            "name" to cart.name,
            "startDate" to cart.items.minOfOrNull { it.offer.start },
            "status" to cart.status,
            "totalPrice" to cart.items.sumOf { it.offer.price },
        )
    }
    get(backend, "travel-approval/cart/{cartId}/approvers") { ApprovalShapes.scheme(store, CartOps.readable(store, user, pathLong("cartId"))) }
    get(backend, "travel-approval/cart/{cartId}/request/{bidId}/approvers") { ApprovalShapes.scheme(store, CartOps.readable(store, user, pathLong("cartId"))) }
    get(backend, "travel-approval/requests/{bidId}/validate/{cartId}") { ApprovalShapes.validate(store, CartOps.own(store, user, pathLong("cartId"))) }
    // The bidId is not read, and this answers with the same validation as the validate endpoint
    // without changing the cart.
    post(backend, "travel-approval/requests/{bidId}/assign/{cartId}") { ApprovalShapes.validate(store, CartOps.own(store, user, pathLong("cartId"))) }
    get(backend, "travel-approval/users") { arr(store.users.filter { it.approver }.map { Render.approver(store, it) }) }
    get(backend, "travel-approval/users/{employeeId}") {
        val employeeId = pathLong("employeeId")
        // Lists every approver except the given employee.
        arr(store.users.filter { it.approver && it.employeeId != employeeId }.map { Render.approver(store, it) })
    }
    // Sends a cart for approval (TravelApprovalApproveBody), with or without a travel request.
    post(backend, "travel-approval/approve") { ApprovalShapes.send(store, user, bodyObject()) }
    // The bidId is ignored, and this behaves exactly like travel-approval/approve.
    post(backend, "travel-approval/requests/{bidId}/approve") { ApprovalShapes.send(store, user, bodyObject()) }
    // An approver's answer (TravelApprovalApproveRequest: cartId, resolution, message.comment).
    put(backend, "travel-approval/resolution/{approvalId}") {
        val request = bodyObject()
        val approvalId = path("approvalId")
        // The approval is found by scanning the approvals of every cart in the store.
        val cart = store.carts.firstOrNull { cart -> cart.approvals.any { it.id == approvalId } } ?: notFound("No approval $approvalId")
        val approval = cart.approvals.first { it.id == approvalId }
        // Only the approver named in the approval may answer; anyone else gets 403.
        if (approval.approver != user) fail(HttpStatusCode.Forbidden, "Approval $approvalId is not yours")
        // An approval can be answered only once; a second answer gets 400.
        if (approval.resolution != "WaitingApprove") badRequest("Approval $approvalId is already ${approval.resolution}")
        val resolution = request.text("resolution") ?: badRequest("resolution is required")
        if (resolution !in setOf("Approved", "Declined")) badRequest("The resolution is Approved or Declined")
        approval.resolution = resolution
        // The message is signed "name surname" with the answering user's details.
        val (surname, name, _) = store.employeeName(user.employeeId)
        approval.messages += obj("name" to "$name $surname", "email" to user.email, "date" to Render.now(),
            "comment" to request.obj("message")?.text("comment"), "employeeId" to user.employeeId.toString())
        // One decline declines the cart at once. Otherwise the cart waits until every approval is
        // Approved. With two approvers, the first approval changes nothing, and the second sets
        // Approved and books the cart.
        when {
            resolution == "Declined" -> cart.status = "Declined"
            cart.approvals.all { it.resolution == "Approved" } -> { cart.status = "Approved"; CartOps.book(store, cart) }
        }
        Unit
    }
    // The approver's inbox: carts and expense reports that wait for the user's answer.
    get(backend, "travel-approval/approvals") {
        // Cart approvals that still wait for this user, with the cart id as itemId.
        val trips = store.carts.flatMap { cart ->
            cart.approvals.filter { it.approver == user && it.resolution == "WaitingApprove" }.map { approval ->
                obj("approveId" to approval.id, "itemId" to cart.id.toString(), "name" to cart.name, "date" to approval.created,
                    "type" to "Trip", "sender" to cart.user.email)
            }
        }
        // Expense report approvals that wait for this user are added in the same shape, dated by
        // their event date.
        val reports = store.expenseReports.flatMap { report ->
            report.approves.filter { it.approver == user && it.resolution == "WaitingApprove" }.map { approve ->
                obj("approveId" to approve.id, "itemId" to report.id.toString(), "name" to report.body.text("name").orEmpty(),
                    "date" to approve.eventDate, "type" to "ExpenseReport", "sender" to report.user.email)
            }
        }
        arr(trips + reports)
    }
}

/**
 * JSON answers for approval routes, built from the shared store.
 */
object ApprovalShapes {
    fun scheme(store: Store, cart: Cart): JsonObject {
        // One step holds every approver except the cart's owner.
        val approvers = store.users.filter { it.approver && it != cart.user }.map { Render.approver(store, it) }
        return obj(
            "canSkipApproval" to false,
            "preSteps" to emptyList<Any>(),
            "steps" to listOf(obj("id" to 1, "stepCondition" to "OneOfApproversAndSendAll", "approvers" to approvers, "type" to "All")),
        )
    }

    fun validate(store: Store, cart: Cart): JsonObject {
        // The balance is overdraft minus booked amount, so 500000 − 120000 gives 380000. The casts
        // rely on fund putting Doubles in those entries.
        val fund = AccountShapes.fund(store, cart.user)
        return obj(
            "availableBalance" to (fund["overdraft"] as Double) - (fund["bookingAmount"] as Double),
            "cartItemValidationStatuses" to cart.items.associate { it.id.toString() to listOf("Valid") },
            "valid" to true,
        )
    }

    fun send(store: Store, user: User, body: JsonObject): Any {
        val cart = CartOps.editable(store, user, body.long("cartId") ?: badRequest("cartId is required"))
        if (cart.items.isEmpty()) badRequest("The cart is empty")
        // Approvers can be named in users or in any stepsSettings approvers list, and each name is
        // matched against a user's id or e-mail.
        val named = body.array("users").mapNotNull { it.text() } +
            body.array("stepsSettings").flatMap { step -> step.obj()?.array("approvers").orEmpty().mapNotNull { it.text() } }
        // With no names, every approver except the sender is used. When nobody is left, the answer
        // is 400.
        val approvers = store.users.filter { it.approver && it != user && (named.isEmpty() || it.id in named || it.email in named) }
            .ifEmpty { badRequest("No approver for this cart") }
        val message = body.obj("message")
        // Earlier approvals are dropped, so sending again starts the approval over.
        cart.approvals.clear()
        approvers.forEach { approver ->
            val approval = Approval(UUID.randomUUID().toString(), approver, "WaitingApprove", Render.now())
            // The sender's message, if any, is copied onto every approval; a missing e-mail falls
            // back to the sender's.
            message?.let { approval.messages += obj("name" to it.text("name").orEmpty(), "email" to (it.text("email") ?: user.email),
                "date" to Render.now(), "comment" to it.text("comment"), "employeeId" to it.text("employeeId")) }
            cart.approvals += approval
        }
        cart.status = "WaitingApprove"
        return Unit
    }
}

// Backend stand-in (stubs/server): sign-in, tokens, password reset, workspace swap, the
// account and its headers, the features config and flags, enums, constants, push binding and
// the informant notices.
package stubs.server

import io.ktor.server.routing.Route
import java.time.LocalDate
import java.util.UUID

/**
 * Handles sign-in, token refresh and workspace swap, password reset and push token binding, with
 * the store and backend.tokens as shared state. Every successful token call answers with a fresh
 * access and refresh pair from tokens.issue. A refresh keeps the workspace stored in the spent
 * token's claims, and a swap issues a pair for the named workspace. A password reset takes two
 * calls in order: forgot stores a code and records a mail holding it, and resetPassword consumes
 * that code, sets the password and revokes the user's tokens.
 */
fun Route.authRoutes(backend: BackendStandIn) {
    post(backend, "auth", open = true) {
        val body = bodyObject()
        // The login is taken from userName, email or login.
        val login = body.any("userName", "email", "login").text() ?: badRequest("User name is required")
        val password = body.text("password") ?: badRequest("Password is required")
        val user = store.userByEmail(login)
        // An unknown user and a wrong password get the same message.
        if (user == null || user.password != password) badRequest("Wrong e-mail or password")
        val tokens = backend.tokens.issue(user)
        obj("accessToken" to tokens.access, "refreshToken" to tokens.refresh)
    }
    post(backend, "auth/token", open = true) {
        val refresh = bodyObject().text("refreshToken") ?: badRequest("Refresh token is required")
        // A refresh token that spendRefresh rejects answers 400.
        val claims = backend.tokens.spendRefresh(refresh) ?: badRequest("The refresh token is invalid or expired")
        val user = store.user(claims.userId) ?: badRequest("Unknown user")
        // The new pair keeps the workspace of the refreshed token.
        val tokens = backend.tokens.issue(user, claims.workspace)
        obj("accessToken" to tokens.access, "refreshToken" to tokens.refresh)
    }
    post(backend, "auth/token/swap") {
        // The workspace name is lowercased, and only the two listed workspaces are allowed.
        val workspace = bodyObject().text("tokenType")?.lowercase() ?: "solvatec"
        if (workspace !in setOf("solvatec", "vacation")) badRequest("Unknown workspace $workspace")
        val tokens = backend.tokens.issue(user, workspace)
        obj("accessToken" to tokens.access, "refreshToken" to tokens.refresh)
    }
    // Whether the signed-in account may go on (expense detail asks it before it edits).
    get(backend, "auth/validator") { obj("status" to "Valid", "isValid" to true, "valid" to true, "message" to "") }
    post(backend, "forgot", open = true) {
        val email = bodyObject().text("email") ?: badRequest("E-mail is required")
        val user = store.userByEmail(email) ?: badRequest("No account with e-mail $email")
        // The reset code is the first 16 hex characters of a random UUID with its dashes removed.
        val code = UUID.randomUUID().toString().replace("-", "").take(16)
        store.resetCodes[code] = user
        // The mail is only added to store.mails, which holds the code.
        store.mails += Mail(user.email, "Password reset", code)
        Unit
    }
    post(backend, "resetPassword", open = true) {
        val body = bodyObject()
        val code = body.any("token", "code").text() ?: badRequest("Reset code is required")
        val password = body.text("password")?.takeIf { it.length >= 6 } ?: badRequest("The new password must have at least 6 characters")
        // Removing the code makes it single use, so a second reset with it answers 400.
        val user = store.resetCodes.remove(code) ?: badRequest("The reset link is invalid or was used")
        user.password = password
        // Revoking after the change forces every session of the user to sign in again.
        backend.tokens.revokeAll(user.id)
        Unit
    }
    post(backend, "push-notification/bind") {
        val token = bodyObject().text("token") ?: badRequest("Push token is required")
        // Tokens are kept in a set per user, so binding the same token twice stores it once.
        store.pushTokens.getOrPut(user.id) { linkedSetOf() } += token
        Unit
    }
    post(backend, "push-notification/unbind") {
        val token = body.obj()?.text("token")
        // Without a token, all of the user's push tokens are dropped; with one, only that token
        // is.
        if (token == null) store.pushTokens.remove(user.id) else store.pushTokens[user.id]?.remove(token)
        Unit
    }
}

/**
 * Account, configuration, enum, constant and notice endpoints; the feature endpoints all read
 * sections of store.featuresConfig.
 */
fun Route.accountRoutes(backend: BackendStandIn) {
    get(backend, "account") { Render.account(store, user) }
    get(backend, "account/headers") { Render.accountHeaders(store, user) }
    // Companies with their departments (AccountSpec.departments, not in the first commit's tree).
    get(backend, "account/departments") { arr(store.companies.map { Render.accountCompany(it) }) }
    // Takes every right of an employee's account away (AccountSpec.disableUserRights).
    post(backend, "account/rights/{employeeId}/disable") {
        val employeeId = pathLong("employeeId")
        // An unknown employee answers 404.
        if (store.employees[employeeId] == null) notFound("No employee $employeeId")
        // Disabling only revokes the tokens of the employee's user, so nothing happens when the
        // employee has no user.
        store.userOfEmployee(employeeId)?.let { backend.tokens.revokeAll(it.id) }
        Unit
    }
    get(backend, "features-config") { store.featuresConfig }
    get(backend, "feature-flags") { store.featuresConfig.obj("featureFlags") ?: obj() }
    get(backend, "toggle-features/flags") { store.featuresConfig.obj("toggleFeatures") ?: obj() }
    get(backend, "access-settings/wp") { store.featuresConfig.obj("accessSettings") ?: obj() }
    get(backend, "vacation/config/toggle-features") {
        // Fixed answer: every vacation feature is on.
        obj("tripsEnabled" to true, "bonusesEnabled" to true, "bookingEnabled" to true, "hotelsEnabled" to true)
    }
    get(backend, "vacation/config/feature-flags") {
        // smartChatUser is false unless the feature flags set it.
        obj("smartChatUser" to (store.featuresConfig.obj("featureFlags")?.bool("smartChatUser") ?: false))
    }
    // The VAT rate of taxi vouchers as a fraction: the app adds sum × rate to the sum.
    get(backend, "constants") { obj("taxiVatRate" to 0.2) }
    get(backend, "enums") {
        val air = store.airlines.map { obj("code" to it.code, "name" to it.name) }
        val train = store.trainCarriers.map { obj("code" to it.code, "name" to it.name) }
        // The short keys are aliases of the three document types.
        val documents = obj(
            "birthCertificate" to "Birth certificate", "domesticPassport" to "Domestic passport",
            "foreignPassport" to "Foreign passport", "card" to "Birth certificate", "domestic" to "Domestic passport",
            "international" to "Foreign passport",
        )
        obj(
            "bonus" to obj("air" to air, "train" to train, "bonusAirline" to air, "bonusHotel" to emptyList<Any>()),
            "citizenship" to store.citizenships,
            "documents" to documents,
        )
    }
    get(backend, "informant/{service}") {
        // Lowercasing lets a service name in any case match.
        val service = path("service").lowercase()
        val text = when (service) {
            "avia" -> "Check the baggage allowance of the fare before you book."
            "hotel" -> "Check-in starts at 14:00, check-out ends at 12:00."
            "railway" -> "Electronic registration is open for most trains."
            "taxi" -> "A taxi voucher is valid in the cities of its route."
            "transfer" -> "The driver waits 60 minutes after the flight lands."
            "viphall" -> "Business lounges open 3 hours before departure."
            else -> notFound("No notices for service $service")
        }
        obj("informantBody" to obj("content" to obj("text" to text)))
    }
}

/** JSON shapes of the account, shared by the routes. */
object AccountShapes {
    /**
     * The company may be missing, and then name is null.
     */
    fun fund(store: Store, user: User): Map<String, Any?> {
        val company = store.company(user.companyId)
        // The booked amount sums the prices of all non-cancelled items across trips of users in
        // the same company.
        val booked = store.trips.filter { it.user.companyId == user.companyId }.sumOf { trip -> trip.items.filter { it.status != "Cancelled" }.sumOf { it.offer.price } }
        // The next payment is due on the first day of next month at midnight, so on 15 March it is
        // 1 April 00:00, and its amount equals the booked amount.
        return mapOf(
            "additionalOverdraft" to 0.0, "bookingAmount" to booked, "companyId" to user.companyId, "debt" to 0.0,
            "depositInvoice" to false, "hasDebt" to false, "maxVisibleBookingAmount" to 1_000_000.0,
            "name" to company?.shortName, "nextPaymentAmount" to booked,
            "nextPaymentDate" to LocalDate.now().withDayOfMonth(1).plusMonths(1).atStartOfDay(),
            "overdraft" to 500_000.0, "overdraftDebt" to 0.0, "overdraftPeriodInDays" to 30,
            "paymentType" to "PostPayment", "totalDebt" to 0.0,
        )
    }
}

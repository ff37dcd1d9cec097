// Backend stand-in (stubs/server): expense reports (create, read, edit, delete, files, send for
// approval, approve or decline), their settings, the trips they can cover, and receipts read
// from a fiscal QR code.
package stubs.server

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.serialization.json.JsonObject

fun Route.expenseRoutes(backend: BackendStandIn) {
    get(backend, "expense/settings") { obj("ruDailyExpenses" to 700.0, "overseasDailyExpenses" to 2500.0, "rewritable" to true) }
    get(backend, "expense/reports") { arr(ExpenseOps.visible(store, user).map { Render.expenseReport(store, it, user) }) }
    get(backend, "expense/reports/{reportId}") { Render.expenseReport(store, ExpenseOps.readable(store, user, pathLong("reportId")), user) }
    delete(backend, "expense/reports/{reportId}") {
        val report = ExpenseOps.editable(store, user, pathLong("reportId"))
        store.expenseReports.remove(report)
        Unit
    }
    post(backend, "expense/create-report") {
        val report = ExpenseReport(store.nextId(), user, obj(), "Created", Render.now())
        ExpenseOps.write(store, report, bodyObject())
        store.expenseReports += report
        Render.expenseReport(store, report, user)
    }
    post(backend, "expense/update-report") {
        val body = bodyObject()
        val id = body.long("id") ?: badRequest("id is required")
        val report = ExpenseOps.awaitingAnswer(store, user, id) ?: ExpenseOps.editable(store, user, id)
        ExpenseOps.write(store, report, body)
        report.updated = true
        Render.expenseReport(store, report, user)
    }
    // The report API by string id (ExpenseSpec.7), in the same shape.
    get(backend, "expense/expense-reports/{reportId}") { Render.expenseReport(store, ExpenseOps.readable(store, user, pathLong("reportId")), user) }
    patch(backend, "expense/expense-reports/{reportId}") {
        val report = ExpenseOps.editable(store, user, pathLong("reportId"))
        ExpenseOps.write(store, report, bodyObject())
        report.updated = true
        Render.expenseReport(store, report, user)
    }
    post(backend, "expense/expense-reports") {
        val report = ExpenseReport(store.nextId(), user, obj(), "Created", Render.now())
        ExpenseOps.write(store, report, bodyObject())
        store.expenseReports += report
        Render.expenseReport(store, report, user)
    }
    get(backend, "expense/participant/expense-reports") {
        arr(store.expenseReports.filter { it.body.long("employeeId") == user.employeeId && it.user != user }.map { Render.expenseReport(store, it, user) })
    }
    get(backend, "expense/trips/{employeeId}") {
        val employeeId = pathLong("employeeId")
        if (store.employees[employeeId] == null) notFound("No employee $employeeId")
        val companyId = query("company_id")?.toLongOrNull()
        arr(store.trips.filter { trip -> trip.items.any { employeeId in it.employees } }.map { trip ->
            val items = trip.items.filter { employeeId in it.employees && it.status != "Cancelled" && (companyId == null || it.companyId == companyId) }
            obj("tripId" to trip.id, "name" to trip.name, "checkInDate" to trip.start, "checkOutDate" to trip.end,
                "tripItems" to items.map { Render.expenseItem(store, trip, it) })
        })
    }
    // A receipt read from the keys of a fiscal QR code: t (time), s (sum), fn, i (number), fp, n (type).
    get(backend, "expense/expenses") {
        val sum = query("s")?.replace(',', '.')?.toDoubleOrNull() ?: badRequest("The QR code holds no sum (s)")
        val date = query("t")?.let { text ->
            runCatching { LocalDateTime.parse(text, java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmm[ss]")) }.getOrNull()
        } ?: badRequest("The QR code holds no time (t)")
        val number = query("i") ?: query("fd") ?: "0"
        val type = if (query("n") == "2") "SalesReceipt" else "CashReceipt"
        val vat = Math.round(sum / 6 * 100) / 100.0
        obj(
            "ticket" to obj("number" to number, "name" to "Receipt $number", "amount" to sum, "vat" to vat, "vatRate" to "VatRate20", "type" to type, "date" to date),
            "items" to listOf(obj("name" to "Goods and services", "amount" to sum, "vat" to vat, "vatRate" to "VatRate20")),
        )
    }
    post(backend, "expense/report/images") {
        val contentType = call.request.headers[HttpHeaders.ContentType].orEmpty()
        val name = Regex("filename\\*?=\"?([^\";\\r\\n]+)\"?").find(rawText)?.groupValues?.get(1)?.trim('"') ?: badRequest("No file in the request")
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        val size = if (boundary.isEmpty()) bodyBytes.size else (bodyBytes.size - rawText.substringBefore("\r\n\r\n").length - boundary.length - 12).coerceAtLeast(0)
        val file = obj("fileGuid" to UUID.randomUUID().toString(), "fileName" to name, "fileSize" to "$size", "eventDate" to Render.now())
        store.uploads[file.text("fileGuid")!!] = file
        file
    }
    get(backend, "expense/report/images") {
        val report = ExpenseOps.readable(store, user, query("reportId")?.toLongOrNull() ?: badRequest("reportId is required"))
        val guid = query("fileGuid") ?: badRequest("fileGuid is required")
        val file = report.files.firstOrNull { it.text("fileGuid") == guid } ?: notFound("No file $guid in report ${report.id}")
        TripOps.fileUrl(this, "${file.text("fileGuid")}-${file.text("fileName")}")
    }
    get(backend, "expense/report/images/archive") {
        val report = ExpenseOps.readable(store, user, query("reportId")?.toLongOrNull() ?: badRequest("reportId is required"))
        if (report.files.isEmpty()) notFound("Report ${report.id} has no files")
        TripOps.fileUrl(this, "report-${report.id}-files.zip")
    }
    get(backend, "expense/report/{reportId}/file/{fileType}") {
        val report = ExpenseOps.readable(store, user, pathLong("reportId"))
        val type = path("fileType").lowercase()
        if (type !in setOf("pdf", "xlsx", "xls", "docx")) badRequest("Unknown file type $type")
        TripOps.fileUrl(this, "expense-report-${report.id}.$type")
    }
    get(backend, "expense/approval/approvers/{employeeId}") {
        val employeeId = pathLong("employeeId")
        arr(store.users.filter { it.approver && it.employeeId != employeeId }.map { Render.approver(store, it) })
    }
    post(backend, "expense/approval/approvers/steps/{employeeId}") {
        val employeeId = pathLong("employeeId")
        val approvers = store.users.filter { it.approver && it.employeeId != employeeId }.map { Render.approver(store, it) }
        obj(
            "approvalStepApprovers" to listOf(obj("stepId" to 1, "conditionOfApproval" to "OneOfApproversAndSendAll", "approvers" to approvers)),
            "stepsResolution" to if (approvers.isEmpty()) "Error" else "Normal",
        )
    }
    // Sends a report for approval (ExpenseReportApproveBody: users or stepsSettings).
    post(backend, "expense/approval/approve") {
        val body = bodyObject()
        val report = ExpenseOps.editable(store, user, body.long("expenseReportId") ?: badRequest("expenseReportId is required"))
        val named = body.array("users").mapNotNull { it.text() } +
            body.array("stepsSettings").flatMap { step -> step.obj()?.array("approvers").orEmpty().mapNotNull { it.text() } }
        ExpenseOps.send(store, user, report, named, body.text("message"))
        Render.expenseReport(store, report, user)
    }
    get(backend, "expense/approval/approve") {
        arr(store.expenseReports.flatMap { report ->
            report.approves.filter { it.approver == user && it.resolution == "WaitingApprove" }.map { Render.expenseApprove(store, report, it) }
        })
    }
    put(backend, "expense/approval/resolution/{approveId}") {
        val body = bodyObject()
        val resolution = body.text("resolution") ?: badRequest("resolution is required")
        ExpenseOps.resolve(store, user, path("approveId"), resolution, body.text("message"))
        Unit
    }
    post(backend, "expense/{reportId}/send-for-approval") {
        ExpenseOps.send(store, user, ExpenseOps.editable(store, user, pathLong("reportId")), emptyList(), null)
        Unit
    }
    post(backend, "expense/{reportId}/approve") {
        ExpenseOps.resolve(store, user, ExpenseOps.ownApprove(store, user, pathLong("reportId")).id, "Approved", null)
        Unit
    }
    post(backend, "expense/{reportId}/decline") {
        ExpenseOps.resolve(store, user, ExpenseOps.ownApprove(store, user, pathLong("reportId")).id, "Declined", null)
        Unit
    }
}

object ExpenseOps {
    fun visible(store: Store, user: User): List<ExpenseReport> =
        store.expenseReports.filter { it.user == user || it.body.long("employeeId") == user.employeeId }

    fun readable(store: Store, user: User, id: Long): ExpenseReport =
        store.expenseReports.firstOrNull { report -> report.id == id && (report.user == user || report.body.long("employeeId") == user.employeeId || report.approves.any { it.approver == user }) }
            ?: notFound("No expense report $id")

    fun editable(store: Store, user: User, id: Long): ExpenseReport {
        val report = store.expenseReports.firstOrNull { it.id == id && it.user == user } ?: notFound("No expense report $id")
        if (report.status !in setOf("Created", "Declined")) badRequest("Report $id is ${report.status} and can't be changed")
        return report
    }

    /** The step of the report that waits for this user's answer, if any. */
    fun waitingApprove(report: ExpenseReport, user: User): ExpenseApprove? =
        report.approves.firstOrNull { it.approver == user && it.resolution == "WaitingApprove" }

    /** A report that waits for this user's answer: its approver may correct it before answering. */
    fun awaitingAnswer(store: Store, user: User, id: Long): ExpenseReport? =
        store.expenseReports.firstOrNull { report -> report.id == id && waitingApprove(report, user) != null }

    fun ownApprove(store: Store, user: User, reportId: Long): ExpenseApprove =
        waitingApprove(readable(store, user, reportId), user) ?: notFound("Report $reportId waits for no answer of yours")

    /** Takes the fields of an ExpenseReportBody into the report (files by their guids). */
    fun write(store: Store, report: ExpenseReport, body: JsonObject) {
        val name = body.text("name")?.trim().orEmpty().ifEmpty { report.body.text("name").orEmpty() }.ifEmpty { badRequest("The report needs a name") }
        val employeeId = body.long("employeeId") ?: report.body.long("employeeId") ?: report.user.employeeId
        if (store.employees[employeeId] == null) notFound("No employee $employeeId")
        val start = parseDateTime(body.text("checkInDate")) ?: parseDateTime(report.body.text("checkInDate")) ?: badRequest("checkInDate is required")
        val end = parseDateTime(body.text("checkOutDate")) ?: parseDateTime(report.body.text("checkOutDate")) ?: badRequest("checkOutDate is required")
        if (end.isBefore(start)) badRequest("The report ends before it starts")
        val tripItems = store.trips.flatMap { it.items }.filter { employeeId in it.employees }.map { it.id }.toSet()
        val itemIds = if ("itemIds" in body) body.longs("itemIds") else report.body.longs("itemIds")
        itemIds.firstOrNull { it !in tripItems }?.let { notFound("No trip item $it of employee $employeeId") }
        report.body = obj(
            "name" to name,
            "checkInDate" to start,
            "checkOutDate" to end,
            "companyId" to (body.long("companyId") ?: report.body.long("companyId") ?: report.user.companyId),
            "employeeId" to employeeId,
            "data" to (body.obj("data") ?: report.body.obj("data")),
            "itemIds" to itemIds,
        )
        if ("imageLinks" in body) {
            val files = body.array("imageLinks").mapNotNull { it.obj() }.map { link ->
                store.uploads[link.text("fileGuid")] ?: report.files.firstOrNull { it.text("fileGuid") == link.text("fileGuid") } ?: link
            }
            report.files.clear()
            report.files += files
        }
        if (report.status == "Declined") report.status = "Created"
        report.stamp = Render.now()
    }

    fun send(store: Store, user: User, report: ExpenseReport, named: List<String>, message: String?) {
        val approvers = store.users.filter { it.approver && it != user && (named.isEmpty() || it.id in named || it.email in named) }
            .ifEmpty { badRequest("No approver for this report") }
        report.approves.clear()
        approvers.forEach { approver ->
            val approve = ExpenseApprove(UUID.randomUUID().toString(), approver, 1, "WaitingApprove", Render.now())
            message?.takeIf { it.isNotBlank() }?.let { approve.messages += message(store, user, it, "WaitingApprove") }
            report.approves += approve
        }
        report.status = "WaitingApprove"
        report.stamp = Render.now()
    }

    fun resolve(store: Store, user: User, approveId: String, resolution: String, comment: String?) {
        if (resolution !in setOf("Approved", "Declined")) badRequest("The resolution is Approved or Declined")
        val report = store.expenseReports.firstOrNull { report -> report.approves.any { it.id == approveId } } ?: notFound("No approval $approveId")
        val approve = report.approves.first { it.id == approveId }
        if (approve.approver != user) fail(HttpStatusCode.Forbidden, "Approval $approveId is not yours")
        if (approve.resolution != "WaitingApprove") badRequest("Approval $approveId is already ${approve.resolution}")
        approve.resolution = resolution
        approve.eventDate = Render.now()
        approve.messages += message(store, user, comment.orEmpty(), resolution)
        report.status = when {
            resolution == "Declined" -> "Declined"
            report.approves.all { it.resolution == "Approved" } -> "Approved"
            else -> report.status
        }
        report.stamp = Render.now()
    }

    private fun message(store: Store, user: User, comment: String, resolution: String): JsonObject {
        val (surname, name, _) = store.employeeName(user.employeeId)
        return obj("name" to "$name $surname", "email" to user.email, "date" to Render.now(), "comment" to comment,
            "showResolution" to (resolution != "WaitingApprove"))
    }
}

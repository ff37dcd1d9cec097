/*
 * Trips helpers: an error snackbar message, file download and URL sharing through Android system
 * services, a voucher title built from trip data, and a web-URL check. downloadPdf adds ".pdf" and
 * delegates to downloadFile.
 */
package com.solvatec.feature.trips.common

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Patterns
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.stringResId
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.trips.R
import java.util.regex.Matcher
import java.util.regex.Pattern
import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.presentation.resource.ResourceManager

fun getErrorMessage() = InAppNotificationService.Message(
    titleId = R.string.sw_trips_error,
    notificationType = SolvatecSnackbarLayout.NotificationType.Error,
)

fun downloadFile(url: String, context: Context, name: String) {
    // Slashes are removed from the name so the file lands directly in public Downloads; metered
    // networks are allowed, roaming is not.
    val request = DownloadManager.Request(Uri.parse(url))
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setAllowedOverMetered(true)
        .setAllowedOverRoaming(false)
        .setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            name.replace("/", ""),
        )
    // The system service downloads in the background; the id that enqueue returns is ignored.
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
}

/**
 * Short employee names joined by ", ", then "- ", the service-type label, and check-in and
 * check-out short dates, e.g. "A, B- label start - end".
 */
fun NewTripDetailItemPartResponse.ActualVersion.getVoucherName(
    trip: NewTripDetailResponse,
    resourceManager: ResourceManager,
) = employees.joinToString(transform = { employee ->
    EmployeeReadableNullable(
        employee.surname,
        employee.name,
        employee.patronymic,
    ).shortFormat()
}) + "- " + resourceManager.string(serviceType.stringResId) +
        " " + DateReadable(trip.checkInDate).shortFormat() + " - " +
        DateReadable(trip.checkOutDate).shortFormat()

fun downloadPdf(url: String, context: Context, name: String) {
    downloadFile(url, context, "$name.pdf")
}

fun shareFile(url: String, context: Context) {
    // Only the URL itself is shared, as plain text in both subject and body.
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, url)
        putExtra(Intent.EXTRA_TEXT, url)
    }
    // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context.
    val shareIntent = Intent.createChooser(sendIntent, "")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(shareIntent)
}

/**
 * matches() requires the whole string to fit WEB_URL, not just part of it.
 */
fun String.isHttpUrl(): Boolean {
    val regex: Pattern = Patterns.WEB_URL
    val matcher: Matcher = regex.matcher(this)
    return matcher.matches()
}

/*
 * Drives a hotel search by region through the whole app and checks the list, the map pins and the
 * star filter. The test signs in and picks Moscow. It picks dates in the calendar that the first
 * "Find hotels" tap opens. It then waits for a hotel that only arrives on a later page. Expected
 * pin labels are computed from Offers.rooms with the same dates the test picked, so the check
 * holds on any day the test runs. pinsOnMap reads the labels from the Android view tree and pumps
 * the main looper and Compose until the expected number of pins is there.
 */
package com.solvatec.hotel

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvatec.StartedApp
import com.yandex.mapkit.mapview.MapView
import java.time.Duration
import java.time.LocalDate
import java.util.Locale
import kotlin.math.roundToInt
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stg.design.components.view.map.MapPinView
import stubs.server.Offers

/**
 * A hotel search by region. The results grow while the search runs (each step the hub
 * sends refreshPage), on the list and on the map; the filter narrows them.
 */
@Config(qualifiers = "w411dp-h891dp")
class HotelSearchTest : StartedApp() {
    @Test
    fun `a region search shows its hotels on the list and the map as they come, and filters them`() {
        app.signIn()
        app.tap("Hotels")
        app.tap("City or hotel")
        app.waitFor("Moscow")
        app.tap("Moscow")
        app.waitFor("Find hotels")
        app.tap("Find hotels") // without dates, it opens the calendar
        app.waitFor("Select")
        // Check-in is tomorrow and check-out two days later. Each day is picked by its
        // day-of-month number, and the first clickable node with that text wins.
        val checkIn = LocalDate.now().plusDays(1)
        for (day in listOf(checkIn, checkIn.plusDays(2))) {
            compose.onAllNodes(hasText("${day.dayOfMonth}") and hasClickAction()).onFirst().performClick()
        }
        // The confirm button's label is "Select " followed by more text, so only a substring match
        // finds it.
        compose.onNode(hasText("Select ", substring = true)).performClick()
        app.tap("Find hotels")

        app.waitFor("Garden Ring Inn") // the second hotel comes with a refreshPage
        app.tap("On the map")
        // The stand-in's prices depend on the dates: the pins show each hotel's first room for the stay.
        fun price(hotel: String) = "%,d".format(Locale.US, Offers.rooms(backend.store.hotels.first { it.name == hotel }, checkIn, checkIn.plusDays(2), 1)
            .first().second.roundToInt()).replace(',', '\u00a0') + " ₽"
        // The price helper rounds the first room's price, groups it in the US format and swaps the
        // commas for no-break spaces. For example, 16400.4 rounds to 16400, formats as "16,400"
        // and becomes "16 400 ₽".
        val pins = pinsOnMap(3)
        // The comparison is by order, and pinsOnMap returns pins in the MapView's child order.
        assert(pins == listOf("Tverskaya Park Hotel", "Garden Ring Inn", "Arbat Apartments").map(::price)) { "pins $pins" }

        // The map's filter opens once the search is complete.
        compose.waitUntil(10_000) { isEnabled().matches(compose.onAllNodes(hasClickAction()).onFirst().fetchSemanticsNode()) }
        // The wait above polled this same first clickable node until it became enabled. Clicking
        // it opens the filter.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        app.waitFor("3 stars")
        // The option may lie below the visible part of the filter, so it is scrolled into view
        // before the click.
        compose.onNode(hasText("3 stars")).performScrollTo().performClick()
        app.tap("Apply")
        // Waits for exactly one pin. Of the three hotels, only Garden Ring Inn is expected to pass
        // the 3-star filter.
        val filtered = pinsOnMap(1)
        assert(filtered == listOf(price("Garden Ring Inn"))) { "pins after the filter $filtered" }
        // Relies on the order of clickable nodes on the map screen: index 0 is the filter, index 1
        // the list.
        compose.onAllNodes(hasClickAction())[1].performClick() // back to the list
        val list = app.waitFor("Garden Ring Inn")
        // The filter chosen on the map must also hold on the list.
        assert("Tverskaya Park Hotel" !in list) { "the filter left $list" }
    }

    /** The prices on the map's pins, once there are [count] of them (or after 10 seconds). */
    private fun pinsOnMap(count: Int): List<String> {
        // Flattens the view tree parent first, visiting each group's children in index order.
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty())
        // A pin is any visible direct child of a MapView. Its label is read from the MapPinView.
        fun pins() = views(app.activity.get().window.decorView).filter { it.parent is MapView && it.visibility == View.VISIBLE }.map { (it as MapPinView).text }
        val end = System.currentTimeMillis() + 10_000
        // Polls until exactly count pins show or 10 seconds pass. On timeout it returns whatever
        // it found, so the caller's assertion message shows the actual pins.
        while (pins().size != count && System.currentTimeMillis() < end) {
            // Advances Robolectric's main-looper clock by 200 ms, running the tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            compose.waitForIdle() // lets the new screen compose, as AppDriver.waitFor does
            // A short real pause lets work on other threads, such as backend responses, move on
            // between polls.
            Thread.sleep(50)
        }
        return pins()
    }
}

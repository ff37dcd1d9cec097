/*
 * Drives the app through a hotel search by name on a phone-sized Robolectric screen: the hotel is
 * picked from the place search, a two-night stay starting tomorrow is chosen, then the static
 * details, the full map, a rate's meal text and adding a rate to the cart are checked in that
 * order. The hotel map is an Android view, not Compose, so maps() walks the activity's view tree
 * after idling the main looper, and tap() sends raw touch events to it. The final check reads the
 * test backend's store directly instead of the screen.
 */
package com.solvatec.hotel

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.StartedApp
import com.yandex.mapkit.mapview.MapView
import java.time.Duration
import java.time.LocalDate
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A hotel chosen by name opens with its details, reviews and map; its rooms and rates
 * follow, a half-board rate names its meals, and a rate goes into the cart.
 */
@Config(qualifiers = "w411dp-h891dp")
class HotelDetailsTest : StartedApp() {
    @Test
    fun `a hotel's details, map, rooms and rates, and a room added to the cart`() {
        app.signIn()
        app.tap("Hotels")
        app.tap("City or hotel")
        app.waitFor("Moscow")
        compose.onNode(hasSetTextAction()).performTextReplacement("Tverskaya")
        app.waitFor("Tverskaya Park Hotel")
        app.tap("Tverskaya Park Hotel")
        app.waitFor("Find hotels")
        app.tap("Find hotels")
        app.waitFor("Select")
        // Dates are tapped by their day number, so a check-in of the 5th taps 5 and then 7, which
        // is two nights; onFirst takes the first clickable node with that number if the calendar
        // shows it twice.
        val checkIn = LocalDate.now().plusDays(1)
        for (day in listOf(checkIn, checkIn.plusDays(2))) {
            compose.onAllNodes(hasText("${day.dayOfMonth}") and hasClickAction()).onFirst().performClick()
        }
        // The substring match takes a button whose label goes on after "Select ", which a bare
        // "Select" label would not match.
        compose.onNode(hasText("Select ", substring = true)).performClick()
        app.tap("Find hotels")

        val details = app.waitFor("Choose a room")
        // Each of the four strings must equal a whole entry of the texts that waitFor returned.
        assert(listOf("Tverskaya st., 12, Moscow", "Based on 1 review", "Location", "Internet").all { it in details }) { "details $details" }
        tap(maps().single()) // the small map (beside its pin) opens the hotel's map
        app.waitForGone("Choose a room")
        // The full-screen map is searched for again after the small one is gone, and single()
        // fails unless exactly one MapView is attached.
        val map = maps().single().mapWindow.map.cameraPosition
        // The coordinates are compared with == on doubles, so the camera must sit on these exact
        // values at zoom 15.
        assert(map.target.latitude == 55.7645 && map.target.longitude == 37.6059 && map.zoom == 15f) { "the map shows ${map.target.latitude}, ${map.target.longitude}" }
        app.activity.get().onBackPressedDispatcher.onBackPressed()

        app.waitFor("Choose a room")
        app.tap("Choose a room")
        app.waitFor("Standard double, room only")
        // The interaction looks the node up again at each use, so it still finds the room list
        // after the rate sheet closes and it is scrolled back at 448.
        val roomList = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
        roomList.performScrollToIndex(2) // the junior suite: breakfast and lunch or dinner
        // onLast takes the last "Choose a fare" in the tree, which after the scroll is expected to
        // belong to the junior suite.
        compose.onAllNodes(hasText("Choose a fare")).onLast().performClick()
        val rate = app.waitFor("Add to cart")
        assert("Breakfast and lunch or dinner included" in rate) { "the junior suite's rate shows $rate" }
        app.activity.get().onBackPressedDispatcher.onBackPressed()
        app.waitForGone("Add to cart")
        roomList.performScrollToIndex(0)
        app.tap("Choose a fare")
        app.waitFor("Add to cart")
        app.tap("Add to cart")
        app.waitFor("The room is added to the cart")
        val rooms = backend.store.carts.flatMap { it.items }.map { "${it.offer.hotel?.name}: ${it.offer.roomName}" }
        // This is an exact list across all carts, so any other item already in a cart fails the
        // check.
        assert(rooms == listOf("Tverskaya Park Hotel: Standard double")) { "the cart holds $rooms" }
    }

    private fun maps(): List<MapView> {
        // Depth-first walk that lists each view before its children; views that are not ViewGroups
        // end the recursion with an empty list.
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty())
        // Half a second of main-looper time lets the map view be attached and laid out before the
        // tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return views(app.activity.get().window.decorView).filterIsInstance<MapView>()
    }

    /** A finger's tap on [view], left of its middle (where the pin stands). */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one timestamp, so the tap has no duration; x is a fifth of the
            // width (left of the middle), y is the middle, and the events bypass Compose's test
            // input.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, view.width / 5f, view.height / 2f, 0))
        }
    }
}

/*
 * Searches trains between two stations for today and filters the list to SV cars. It opens a Kupe
 * car's seat map, picks the first free seat and adds it to the cart. Expected train numbers come
 * from Offers.trainOffers for the same stations and date, so the checks follow the offers the
 * backend serves. The cart item in the backend store must name the first train, car 05 and the
 * chosen seat.
 */
package com.solvatec.train

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.solvatec.StartedApp
import org.junit.Test
import java.time.LocalDate
import org.robolectric.annotation.Config
import stubs.server.Offers

/**
 * A train search from station to station, its list and filter, a train's cars, the seat
 * map of a car, and a seat added to the cart.
 */
@Config(qualifiers = "w411dp-h891dp")
class TrainSearchTest : StartedApp() {
    @Test
    fun `a train search, its filter, a car's seat map and a seat added to the cart`() {
        app.signIn()
        // The Trains entry may be off screen on Home, so it is scrolled into view first.
        compose.onNode(hasText("Trains")).performScrollTo().performClick()
        app.tap("From")
        // The stations shown before any typing are already in the list, so they can be tapped at
        // once.
        app.waitFor("Moscow Leningradsky") // the stations offered before anything is typed
        app.tap("Moscow Leningradsky")
        app.tap("To")
        app.waitFor("Saint Petersburg Moskovsky")
        app.tap("Saint Petersburg Moskovsky")
        app.tap("Поиск поездов")

        // The stand-in numbers a day's trains from the date searched, today.
        val (morning, midday) = Offers.trainOffers(backend.store, backend.store.stationOf("2006004")!!,
            backend.store.stationOf("2004001")!!, LocalDate.now(), 1).map { it.legs.single().number }
        // The two offers are destructured as morning and midday. The list is ready once the
        // morning train shows.
        app.waitFor("Train $morning")
        // The first node with the Button role on the list screen is taken to be the filter.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onFirst().performClick() // the filter
        app.waitFor("Carriage type")
        // "SV" can appear more than once, and the filter's own option is the last clickable match.
        compose.onAllNodes(hasText("SV") and hasClickAction()).onLast().performClick()
        app.tap("Apply")
        // Every train has an SV car, so the filter must leave both, the morning and the midday
        // train.
        val trains = app.waitFor("Train $midday") // each train has an SV car
        assert(trains.any { it.startsWith("Train $morning") }) { "the filter left $trains" }

        compose.onAllNodes(hasText("Kupe")).onFirst().performClick()
        app.waitFor("Kupe 2K")
        app.tap("Kupe 2K")
        app.waitFor("Swipe the scheme")
        // A free seat is a node whose single text parses as a whole number and that is clickable
        // and enabled.
        val seat = SemanticsMatcher("a free seat") { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.toIntOrNull() != null } and hasClickAction() and isEnabled()
        // The seat's number is read before the click, for the cart check at the end.
        val number = compose.onAllNodes(seat).onFirst().fetchSemanticsNode().config[SemanticsProperties.Text].single().text
        compose.onAllNodes(seat).onFirst().performClick()
        app.waitFor("Add to cart for")
        compose.onNode(hasText("Add to cart for", substring = true)).performClick()
        // Adding to the cart returns to the carriage choice.
        app.waitFor("Choose a carriage")

        // Each cart item is rendered as the train number, the car number and its places list.
        val items = backend.store.carts.flatMap { it.items }.map { "${it.offer.legs.single().number} car ${it.offer.carNumber} ${it.offer.places}" }
        // Only the morning train's car 05 with the chosen seat is expected. The seat is padded to
        // three digits, so seat "7" becomes "[007]".
        assert(items == listOf("$morning car 05 [${number.padStart(3, '0')}]")) { "the cart holds $items" }
    }
}

/*
 * Seeds a saved transfer route for the signing-in user, then checks that Favourites lists it and
 * fills in the search form. The addresses are built from the stub backend's own address data, so
 * what the app shows and sends can be compared by address text. The final check reads the search
 * request the backend received.
 */
package com.solvatec.favorite

import com.solvatec.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import stubs.server.Favorite
import stubs.server.TransferShapes
import stubs.server.merged
import stubs.server.obj
import stubs.server.text

/**
 * The user's saved transfer route is listed under Favourites on Home; choosing its dates
 * opens the transfer search with both addresses filled, and Find searches that route again.
 * (A phone-sized screen: on Robolectric's default 320x470 the menu under "Information" lies
 * below the visible part of the sheet.)
 */
@Config(qualifiers = "w411dp-h891dp")
class FavouritesTest : StartedApp() {
    private val from = "Pulkovo airport, Saint Petersburg"
    private val to = "Saint Petersburg Moskovsky railway station, Saint Petersburg"

    @Test
    fun `a saved transfer route is listed and searched again`() {
        val store = backend.store
        // Finds the one stub address with this text and adds its type, giving the place object
        // that a saved route holds. single() fails on zero matches or several.
        fun place(address: String) = TransferShapes.addresses(store).single { it.text("address") == address }
            .merged(mapOf("type" to TransferShapes.placeType(store, address)))
        // The favourite belongs to the stub user who signs in by default and is stored before the
        // app starts.
        store.favorites += Favorite("favourite-1", store.users.first { it.email == "anna.petrova@example.com" }, "Transfer", obj(
            "class" to "Standart", "capacity" to 3, "models" to listOf("Hyundai Solaris", "Kia Rio"),
            "places" to obj("startPlace" to place(from), "finishPlace" to place(to)),
        ))

        app.signIn()
        app.tap("Favourites")
        // The route is shown as both addresses joined by a dash.
        app.waitFor("$from — $to")
        app.tap("Choose the dates")
        app.waitFor("Find")
        // app.texts() lists the texts on screen now, and both addresses must be among them.
        assert(app.texts().containsAll(listOf(from, to))) { "the route is not filled in: ${app.texts()}" }
        app.tap("Find")
        // A car model from the favourite shows up once results load.
        app.waitFor("Hyundai Solaris")

        // Takes the one Transfer search the backend received, whose start and end addresses must
        // match the favourite's.
        val search = store.searches.values.single { it.type == "Transfer" }.request
        assertEquals(from to to, search.obj("startPlace")?.text("address") to search.obj("endPlace")?.text("address"))
    }
}

/*
 * Calls combineContent directly with three refreshable inputs and checks the combined result's
 * content. Travel policies and the search are loaded with content, while the account is loaded
 * with a connection failure. Robolectric supplies the Application that the ResourceManager gets
 * its strings from, and runBlocking is there because combineContent suspends.
 */
package com.solvatec.transfer

import android.app.Application
import com.solvatec.core.network.common.dto.TransferPlaceType
import com.solvatec.core.network.specs.transfer.PlacesDto
import com.solvatec.core.network.specs.transfer.TransferCoordinatesDto
import com.solvatec.core.network.specs.transfer.TransferSearchPlaceDto
import com.solvatec.core.network.specs.transfer.TransferSearchResponse
import com.solvatec.feature.transfer.common.Refreshable
import com.solvatec.feature.transfer.search_result.store.combineContent
import io.github.quarito.monadic.lce.LCE
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stg.network.http.HttpFailure
import stg.presentation.resource.ResourceManager

/**
 * The transfer results show an error, with its retry, when the account fails to load after the
 * travel policies and the search have loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransferSearchResultContentTest {
    @Test
    fun `an account that fails to load shows the error`() {
        // One place serves as both the start and the end of the route in PlacesDto, which keeps
        // the search response as small as possible.
        val place = TransferSearchPlaceDto("Pulkovo airport, Saint Petersburg", TransferPlaceType.AIRPORT, TransferCoordinatesDto("59.80", "30.26"))
        val update = runBlocking {
            // firstSuccessHasBeenRead is a fresh Ref.BooleanRef, whose element starts false, as on
            // the first combination of loaded inputs; every input is loaded, so only the account's
            // error can keep the result from being content.
            combineContent(
                refreshableTravelPolicies = Refreshable.getLoaded(LCE.Content(emptyList())),
                refreshableTransferSearch = Refreshable.getLoaded(LCE.Content(TransferSearchResponse("search", "provider", PlacesDto(place, place), emptyList()))),
                refreshableAccount = Refreshable.getLoaded(LCE.Error(HttpFailure.NoConnection)),
                firstSuccessHasBeenRead = Ref.BooleanRef(),
                resourceManager = ResourceManager { RuntimeEnvironment.getApplication() },
            )
        }

        // The message prints the actual content, so a failing run shows whether it came out as
        // content or loading instead of an error.
        assertTrue("the results show ${update.result.content}", update.result.content is LCE.Error)
    }
}

/*
 * Keeps a hotel search by region and the filter applied to it as two state flows, and runs all of
 * its work in its own coroutine scope on the IO dispatcher. Construction starts a search: it opens
 * a session from the region request, stores the session id and fetches the first result page with
 * the current filter. Background collectors merge matching travel policies, account info and
 * finished results into the filter state. Server push events for the session trigger a reload.
 * filterUpdate and refresh cancel the running search job and launch a new one, and each job checks
 * that it is still active before publishing, so a superseded request cannot overwrite a newer
 * result.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.hotels.HotelsSpec
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.core.presentation.entities.core.convertToListPolicy
import com.solvatec.core.presentation.toOperation
import com.solvatec.core.signalr.SignalRService
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

/**
 * The property order matters. filterStateFlow and resultStateFlow are declared above the init
 * block and the jobs, so they are set before the launched coroutines, which can start at once on
 * IO threads, read them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("TooManyFunctions")
class SearchResultByRegionStore(
    internal val hotelsNetwork: HotelsSpec,
    private val signalRService: SignalRService,
    private val travelPolicyFlow: StateFlow<List<PolicyResponse>>,
    private val accountStore: AccountStore,
    private val request: SearchByRegionInfo,
) : CoroutineScope by CoroutineScope(Dispatchers.IO) {

    /**
     * default starts as Processing holding an empty filter. current is the body sent with every
     * searchByRegion call, and filterUpdate edits it.
     */
    @Serializable
    data class Filter(
        val default: Completable<SearchByRegionRequest> =
            Completable.Processing(emptyFilter()),
        val current: SearchByRegionRequest = emptyFilter(),
        val travelPolicies: List<TravelPolicy>,
        val isTravelPolicyEditingAvailable: Boolean = false,
    )

    /**
     * Both cases carry the value, so a reader can use it while it is still marked as being
     * processed.
     */
    @Serializable(with = CompletableSerializer::class)
    sealed class Completable<T> {

        abstract val value: T

        data class Processing<T>(override val value: T) : Completable<T>()
        data class Completed<T>(override val value: T) : Completable<T>()
    }

    /**
     * Encodes the wrapper as a record holding a type tag and the value, using the given serializer
     * for T. For example, Completed(x) is written with type Completed and value x, and is read
     * back as Completed(x).
     */
    class CompletableSerializer<T>(
        serializer: KSerializer<T>,
    ) : KSerializer<Completable<T>> {

        @Serializable
        @SerialName("CompletableValue")
        private data class ValueSurrogate<T>(
            val type: Type,
            val value: T,
        ) {
            @Serializable enum class Type { Processing, Completed }
        }

        private val surrogateSerializer = ValueSurrogate.serializer(serializer)

        override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

        override fun serialize(encoder: Encoder, value: Completable<T>) {
            val surrogate = when (value) {
                is Completable.Processing ->
                    ValueSurrogate(type = ValueSurrogate.Type.Processing, value = value.value)
                is Completable.Completed ->
                    ValueSurrogate(type = ValueSurrogate.Type.Completed, value = value.value)
            }
            surrogateSerializer.serialize(encoder, surrogate)
        }

        override fun deserialize(decoder: Decoder): Completable<T> {
            val surrogate = surrogateSerializer.deserialize(decoder)
            return when (surrogate.type) {
                ValueSurrogate.Type.Processing -> Completable.Processing(surrogate.value)
                ValueSurrogate.Type.Completed -> Completable.Completed(surrogate.value)
            }
        }
    }

    /**
     * Null until start gets a session from startSearchByRegion. While it is null, filterUpdate
     * opens a new session instead of re-querying. Push events are matched against its value at the
     * time each event arrives.
     */
    internal var sessionGUID: String? = null

    internal val filterStateFlow: MutableStateFlow<Filter> =
        MutableStateFlow(value = Filter(travelPolicies = emptyList()))

    private val resultStateFlow = MutableStateFlow<Operation<NetworkFailure, SearchByRegionResponse>>(
        value = Operation.Preparing,
    )

    init {
        // Only policies with applyHotelRule are kept. An empty list is skipped, so the filter
        // keeps its earlier policies instead of being cleared.
        launch {
            travelPolicyFlow
                .map { policies -> policies.convertToListPolicy().filter { it.applyHotelRule } }
                .filter { it.isNotEmpty() }
                .collect { travelPolicies ->
                    filterStateFlow.update { state ->
                        state.copy(travelPolicies = travelPolicies)
                    }
                }
        }
        // Accounts whose info is null are dropped, and every other value is merged into the filter
        // state.
        launch {
            accountStore.observe()
                .map { AccountInfoData.invoke(it) }
                .mapNotNull { it.info }
                .collect { account ->
                    filterStateFlow.update { state ->
                        state.update(account)
                    }
                }
        }
        // Finished search results are folded back into the filter; the first one completes it.
        launch {
            // Once isCompleted is true, the update returns the filter unchanged, so later complete
            // responses are not merged.
            resultStateFlow
                .filterIsInstance<Operation.Success<SearchByRegionResponse>>()
                .filter { it.value.searchComplete }
                .map { it.value }
                .collect { response ->
                    filterStateFlow.update { if (it.isCompleted) it else it.update(response).setCompleted() }
                }
        }
    }

    // Reloads the results when the server signals an update for the current session.
    private val signalJob: Job = launch {
        // mapLatest cancels a request still in flight when a newer event arrives. Failed requests
        // are dropped, so an error from a push-driven reload never replaces the shown result. The
        // body is read when each event is handled, so it follows the latest filter.
        signalRService.observe()
            .filterIsInstance<SignalRService.Event.HotelSearchInProgress>()
            .filter { it.guid == sessionGUID }
            .mapLatest { event ->
                hotelsNetwork.searchByRegion(
                    guid = event.guid,
                    body = filterStateFlow.value.current,
                )
            }
            .filterNot { it is Either.Left<*> }
            .map { it.toOperation() }
            .collect(resultStateFlow::emit)
    }

    /**
     * Replaced by filterUpdate and refresh, and only the latest job is meant to publish. It is
     * launched after signalJob.
     */
    private var searchJob: Job = launch { start() }

    fun observeFilter(): StateFlow<Filter> = filterStateFlow.asStateFlow()

    fun observeResult(): StateFlow<Operation<NetworkFailure, SearchByRegionResponse>> =
        resultStateFlow.asStateFlow()

    /**
     * block maps the current request to the next one, typically a copy with some fields changed.
     */
    fun filterUpdate(block: SearchByRegionRequest.() -> SearchByRegionRequest) {
        // Cancelling first stops the previous job from publishing, whether it is still opening a
        // session or waiting for a page.
        searchJob.cancel()
        filterStateFlow.update { it.updateCurrent(block) }
        searchJob = launch {
            val guid = sessionGUID
            // Without a session there is nothing to re-query, so a full start opens one and sends
            // the updated filter.
            if (guid == null) start()
            else {
                resultStateFlow.emit(Operation.Preparing)
                val result = hotelsNetwork
                    .searchByRegion(
                        guid = guid,
                        body = filterStateFlow.value.current,
                    )
                    .toOperation()
                // A job cancelled by a later call while its request was in flight stops here, so
                // its result is never emitted.
                ensureActive()
                resultStateFlow.emit(result)
            }
        }
    }

    /**
     * Opens a new session from the original request, replaces sessionGUID and fetches again with
     * the current filter.
     */
    fun refresh() {
        searchJob.cancel()
        searchJob = launch { start() }
    }

    private suspend fun start() {
        // tryEmit on a MutableStateFlow always succeeds, so Preparing is shown without suspending.
        resultStateFlow.tryEmit(value = Operation.Preparing)
        val result =
            hotelsNetwork
                .startSearchByRegion(request.toRequest())
                .map { response ->
                    sessionGUID = response.guid
                    response
                }
                .map { response ->
                    filterStateFlow.update { it.update(response) }
                    response
                }
                .flatMap {
                    // Runs only if opening the session succeeded, otherwise that failure becomes
                    // the Operation. The filter read here already includes the response merged
                    // just above.
                    hotelsNetwork.searchByRegion(
                        guid = it.guid,
                        body = filterStateFlow.value.current,
                    )
                }
                .toOperation()
        // This is the same guard as in filterUpdate. A cancelled start publishes nothing, although
        // sessionGUID and the filter may already have changed.
        currentCoroutineContext().ensureActive()
        resultStateFlow.emit(result)
    }
}

/**
 * Runs transform on the right value and passes a left one on unchanged. Inline, so transform may
 * suspend.
 */
private inline fun <Left, Right, Out> Either<Left, Right>.flatMap(
    transform: (Right) -> Either<Left, Out>,
): Either<Left, Out> = when (this) {
    is Either.Left -> this
    is Either.Right -> transform(right)
}

/*
 * Holds the state of a user's booking carts and drives the checkout flow against the network
 * service. Cart lists land in _bookingDataFlow. A collector derives the travel approval from them
 * into _additionalDataStateFlow, and dataStateFlow combines both with the projects and analytics
 * stores into one Data snapshot, which the deprecated flow maps from. Refreshes run in the store's
 * own coroutine scope and are skipped while the combined state is still preparing. Checkout is a
 * sequence: checkBeforePaying refetches the cart and checks its status and conflicts, then pay or
 * resumePayment starts the booking and polls its status, reporting the outcome through
 * onBookingEnd.
 */
package com.solvatec.feature.booking

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.booking.responses.BookingStartResponse
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.cart.responses.CartStatusResponse
import com.solvatec.core.network.specs.cart.responses.CartValidateResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingData
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.either.take
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.AccountProjectsStore

/**
 * Implements CoroutineScope with its own Job on Dispatchers.Default, so every launch, stateIn and
 * launchIn below lives until that scope is cancelled. Mode picks which carts are fetched, and
 * isUserLogin is only collected in init and not kept.
 */
class BookingStore(
    private val networkService: NetworkService,
    private val mode: Mode,
    private val projectsStore: AccountProjectsStore,
    private val analyticsStore: AccountAnalyticsStore,
    private val onBookingStart: (booking: BookingResponse) -> Unit,
    private val onBookingEnd: (cartId: Long, succeeded: Boolean) -> Unit,
    isUserLogin: Flow<Boolean>,
) : CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * Source of truth for the cart list; the travel approval collector and bookingItemsCount both
     * read from it, and every write goes through update.
     */
    private val _bookingDataFlow: MutableStateFlow<MainData> = MutableStateFlow(MainData())
    /**
     * Built with dataStateFlow, at construction. From then on, each change in the successfully
     * loaded cart list refetches the travel approval for it. Preparing and failed booking states
     * are dropped by mapNotNull, so a failed refresh keeps the last approval. The collector runs
     * in a scope sharing this store's Job, so it stops when the store is cancelled.
     */
    private val _additionalDataStateFlow: MutableStateFlow<AdditionalData> by lazy {
        // Copies the current value so fields other than travelApproval survive; the fetch runs
        // inside map, so a slow request holds back handling of the next cart list.
        MutableStateFlow(AdditionalData()).also { stateFlow ->
            _bookingDataFlow
                .mapNotNull { it.booking.operation.successOrNull() }
                .map { it.booking }
                .distinctUntilChanged()
                .map { bookings -> stateFlow.value.copy(travelApproval = fetchTravelApproval(bookings).toOperation()) }
                .onEach { stateFlow.emit(it) }
                .launchIn(CoroutineScope(coroutineContext))
        }
    }

    /**
     * Starts as Data() with everything Preparing. combine emits only after all four sources have
     * emitted. Travel approval reports the booking refresh flag because it is refetched from the
     * booking result. Built at construction, so the first refresh() reads the combined state and
     * not this start value.
     */
    val dataStateFlow: StateFlow<Data> = run {
        // Emits nothing until each source has a value; projects and analytics always report
        // isRefreshing false here, whatever their stores are doing.
        combine(
            _additionalDataStateFlow,
            _bookingDataFlow,
            projectsStore.observe(),
            analyticsStore.observe(),
        ) { additional, main, projects, analytics ->
            Data(
                booking = main.booking,
                projects = Data.Refreshable(operation = projects, isRefreshing = false),
                analytics = Data.Refreshable(operation = analytics, isRefreshing = false),
                travelApproval = Data.Refreshable(
                    operation = additional.travelApproval,
                    isRefreshing = main.booking.isRefreshing,
                ),
            )
        }
            .stateIn(CoroutineScope(coroutineContext), SharingStarted.Eagerly, Data())
    }

    @Deprecated("Use dataStateFlow")
    val bookingInfoFlow: StateFlow<BookingData> by lazy {
        // Maps each part to its success value, or null when it has not loaded or has failed.
        fun toBookingData(data: Data): BookingData = BookingData(
            data.booking.operation.mergeErasing(data.analytics.operation),
            data.booking.operation.successOrNull()?.booking,
            data.analytics.operation.successOrNull(),
            data.travelApproval.operation.successOrNull(),
            data.projects.operation.successOrNull(),
            data.projects.toParcelableOperation(),
        )

        // The initial value is computed from the current snapshot, so subscribers get a
        // BookingData right away instead of waiting for the next emission.
        dataStateFlow
            .map { data -> toBookingData(data) }
            .stateIn(this, SharingStarted.Eagerly, toBookingData(dataStateFlow.value))
    }

    /**
     * Counts the items in the first NORMAL cart and falls back to 0 when the list is not loaded,
     * has failed or has no NORMAL cart; for example a loaded list whose NORMAL cart holds 3 items
     * yields 3.
     */
    val bookingItemsCount: StateFlow<Int> by lazy {
        fun toBookingItemCount(data: MainData) = data.booking.operation.successOrNull()
            ?.let { booking ->
                booking.booking
                    .firstOrNull { it.status == BookingResponse.Status.NORMAL }
                    ?.items
                    ?.size
            }
            ?: 0

        // Reads _bookingDataFlow directly rather than dataStateFlow, so the count does not wait
        // for the projects and analytics stores to emit.
        _bookingDataFlow.asStateFlow().map { toBookingItemCount(it) }
            .stateIn(this, SharingStarted.Eagerly, toBookingItemCount(_bookingDataFlow.value))
    }

    init {
        launch {
            // Each true emission refetches the cart list, while false is ignored and nothing is
            // cleared. collect handles emissions one at a time, so a slow refresh delays the next
            // one.
            isUserLogin.collect { isLogin ->
                if (isLogin) refreshBooking()
            }
        }
    }

    /**
     * The result of refreshAll is dropped, and the call returns before any request is made.
     */
    fun fullRefresh() {
        launch {
            if (dataStateFlow.value.isPreparing) return@launch
            refreshAll()
        }
    }

    fun refresh() {
        launch {
            if (dataStateFlow.value.isPreparing) return@launch
            refreshBooking()
        }
    }

    /**
     * Refreshes projects and analytics one after the other, then the cart list, and refetches the
     * travel approval only when the cart list loads. The cart result is returned, while project
     * and analytics results stay in their stores.
     */
    suspend fun refreshAll(): Either<NetworkResponseFailure, Data.Booking> = coroutineScope {
        fetchProjects()
        fetchAnalytics()

        val booking = refreshBooking()
        if (booking is Either.Right) {
            // The collector may also refetch for the same list; this emit replaces the whole
            // AdditionalData, while the collector copies the current one.
            _additionalDataStateFlow.emit(
                AdditionalData(
                    // A missing travel approval is an empty result, not an error
                    travelApproval = when (val operation = fetchTravelApproval(booking.right.booking).toOperation()) {
                        Operation.Preparing, is Operation.Success -> operation
                        is Operation.Failure ->
                            if (operation.value == NetworkFailure.NO_DATA) Operation.Success(null) else operation
                    }
                )
            )
        }

        booking
    }

    private suspend fun refreshBooking(): Either<NetworkResponseFailure, Data.Booking> = coroutineScope {
        // Only the flag changes here, so the last loaded list stays visible during the request.
        // The second update sets the result and clears the flag together, and a failure replaces
        // any earlier success.
        _bookingDataFlow.update { it.copy(booking = it.booking.copy(isRefreshing = true)) }

        val booking = fetchBooking()
        _bookingDataFlow.update { it.copy(booking = it.booking.copy(operation = booking.toOperation(), isRefreshing = false)) }

        booking
    }

    fun refreshProjects() {
        launch {
            projectsStore.forceUpdate()
        }
    }

    /**
     * Swaps in the given part wherever a part in any cart has the same id and leaves the others
     * untouched. When the list is not loaded or has failed the state is copied unchanged, and an
     * id with no match changes nothing.
     */
    fun updateItem(item: BookingItemPartResponse) {
        _bookingDataFlow.update { data ->
            data.copy(
                booking = data.booking.copy(
                    operation = data.booking.operation.successOrNull()
                        ?.let { booking ->
                            Operation.Success(
                                booking.copy(
                                    booking = booking.booking.map { response ->
                                        response.copy(
                                            items = response.items.map { part ->
                                                if (part.id == item.id) item else part
                                            }
                                        )
                                    }
                                )
                            )
                        }
                        ?: data.booking.operation,
                )
            )
        }
    }

    /**
     * Runs three checks in order: refetch the cart, check its status, validate for conflicts.
     */
    suspend fun checkBeforePaying(cartId: Long): Either<CheckBeforePayingFailure, Unit> {
        // Writes the fetched list into the state without touching isRefreshing, then picks the
        // cart with cartId; a missing cart becomes EmptyData.
        suspend fun booking(): Either<CheckBeforePayingFailure.Network, BookingResponse> {
            val result = fetchBooking()
            _bookingDataFlow.update {
                it.copy(booking = it.booking.copy(operation = result.toOperation()))
            }
            return result
                .mapLeft { CheckBeforePayingFailure.Network(it) }
                .flatMap { data ->
                    data.booking.firstOrNull { it.id == cartId }
                        ?.let { Either.Right(it) }
                        ?: Either.Left(CheckBeforePayingFailure.Network.EmptyData)
                }
        }

        // Only the first status entry counts: an empty list gives EmptyData, and any state other
        // than CanBook gives CartStatus with that state.
        suspend fun status(): Either<CheckBeforePayingFailure, CartStatusResponse> {
            return networkService.cart.status(cartId)
                .mapLeft<CheckBeforePayingFailure> { CheckBeforePayingFailure.Network(it) }
                .flatMap { statuses ->
                    statuses.firstOrNull()
                        ?.let { Either.Right(it) }
                        ?: Either.Left(CheckBeforePayingFailure.Network.EmptyData)
                }
                .flatMap { status ->
                    if (status.state == CartStatusResponse.Status.CanBook) Either.Right(status)
                    else Either.Left(CheckBeforePayingFailure.CartStatus(status = status.state))
                }
        }

        // Any response not equal to the noDuplicates constant counts as having duplicates.
        fun hasDuplicates(response: CartValidateResponse): Boolean {
            return response != CartValidateResponse.noDuplicates
        }

        suspend fun validate(response: BookingResponse): Either<CheckBeforePayingFailure, Unit> {
            return networkService.cart.validateExtended(response.id)
                .mapLeft<CheckBeforePayingFailure> { CheckBeforePayingFailure.Network(it) }
                .flatMap { validation ->
                    if (hasDuplicates(validation)) {
                        // Resolves conflict ids to the cart's own items. For example cartConflicts
                        // [3, 9] against cart items with ids 3 and 5 yields only item 3, and ids
                        // not in the cart are dropped.
                        Either.Left(
                            CheckBeforePayingFailure.TripConflicts(
                                allowedTripConflicts = CheckBeforePayingFailure.TripConflicts.TripConflicts(
                                    tripItems = validation.allowedConflicts.tripConflicts.tripItems,
                                    cartItems = response.items.filter { it.id in validation.allowedConflicts.tripConflicts.cartItems },
                                ),
                                allowedCartConflicts = response.items.filter { it.id in validation.allowedConflicts.cartConflicts },
                                disallowedTripConflicts = CheckBeforePayingFailure.TripConflicts.TripConflicts(
                                    tripItems = validation.disallowedConflicts.tripConflicts.tripItems,
                                    cartItems = response.items.filter { it.id in validation.disallowedConflicts.tripConflicts.cartItems },
                                ),
                                disallowedCartConflicts = response.items.filter { it.id in validation.disallowedConflicts.cartConflicts },
                                airlineDuplicateBookings = validation.airlineDuplicateBookings,
                                airlineDuplicateBookingsCart = response.items.filter { cart ->
                                    validation.airlineDuplicateBookings.any { duplicate -> duplicate.cartItemId == cart.id }
                                },
                            )
                        )
                    } else if (validation.taxiConflicts.isNotEmpty()) {
                        // Taxi conflicts are reached only when there are no duplicates, and they
                        // carry no details.
                        Either.Left(CheckBeforePayingFailure.TaxiConflicts)
                    } else {
                        Either.Right(Unit)
                    }
                }
        }

        // Uses the cached list before any request; if the cart is not cached, onBookingStart is
        // not called at all.
        _bookingDataFlow.value.booking.operation.successOrNull()
            ?.booking
            ?.firstOrNull { it.id == cartId }
            ?.let { onBookingStart(it) }

        // booking() and status() both run before their results are combined, so the status request
        // is sent even if the refetch failed, and validate runs only when both succeed. For
        // example a Right cart with a Left CartStatus gives that CartStatus and no validate call.
        val booking: Either<CheckBeforePayingFailure, BookingResponse> = booking()
        val status = status()
        val result = booking
            .flatMap { cart -> status.map { cart } }
            .flatMap { cart -> validate(cart) }

        // Only a failed check ends the booking here; processPayment reports the end after payment.
        if (result.isLeft()) {
            onBookingEnd(cartId, result.isRight())
        }

        return result
    }

    /**
     * Failures of checkBeforePaying, ranging from transport errors to conflict details.
     */
    sealed class CheckBeforePayingFailure {
        data class Network(val value: NetworkResponseFailure) : CheckBeforePayingFailure() {
            companion object {
                /**
                 * Stands for a cart or status entry that is absent from a successful response,
                 * shaped as a not-found response with an empty-body error.
                 */
                val EmptyData = Network(
                    NetworkResponseFailure.Response(
                        HttpError.ClientRequestError.notFound,
                        NetworkResponseFailure.Response.ResponseError.Empty,
                    )
                )
            }
        }

        data class CartStatus(val status: CartStatusResponse.Status) : CheckBeforePayingFailure()

        /**
         * Every field has a default, so a value with no conflicts needs no arguments and any field
         * may be absent when decoding.
         */
        @Serializable
        data class TripConflicts(
            val allowedTripConflicts: CheckBeforePayingFailure.TripConflicts.TripConflicts =
                CheckBeforePayingFailure.TripConflicts.TripConflicts(emptyList(), emptyList()),
            val allowedCartConflicts: List<BookingItemPartResponse> = emptyList(),
            val disallowedTripConflicts: CheckBeforePayingFailure.TripConflicts.TripConflicts =
                CheckBeforePayingFailure.TripConflicts.TripConflicts(emptyList(), emptyList()),
            val disallowedCartConflicts: List<BookingItemPartResponse> = emptyList(),
            val airlineDuplicateBookings: List<CartValidateResponse.AirlineDuplicateBooking> = emptyList(),
            val airlineDuplicateBookingsCart: List<BookingItemPartResponse> = emptyList(),
        ) : CheckBeforePayingFailure() {
            /**
             * Shares its name with the enclosing class; the fully qualified name in the parent's
             * fields is what tells the two apart.
             */
            @Serializable
            data class TripConflicts(
                val tripItems: List<CartValidateResponse.TripConflicts.TripItem>,
                val cartItems: List<BookingItemPartResponse>,
            )
        }

        data object TaxiConflicts : CheckBeforePayingFailure()
    }

    /**
     * pay and resumePayment share processPayment and differ only in the request that starts
     * booking.
     */
    suspend fun pay(cartId: Long): Either<PayFailure, PaySuccess> {
        return processPayment(
            cartId = cartId,
            initiatedRequest = networkService.booking::start,
        )
    }

    suspend fun resumePayment(cartId: Long): Either<PayFailure, PaySuccess> {
        return processPayment(
            cartId = cartId,
            initiatedRequest = networkService.booking::resume,
        )
    }

    /**
     * Called directly, and also from the polling loop when a booking has to be aborted.
     */
    suspend fun cancelPayment(cartId: Long): Either<NetworkResponseFailure, Unit> {
        return networkService.booking.cancel(cartId)
    }

    sealed class PayFailure {
        data class Network(val value: NetworkResponseFailure) : PayFailure() {
            companion object {
                val EmptyData = Network(
                    NetworkResponseFailure.Response(
                        HttpError.ClientRequestError.notFound,
                        NetworkResponseFailure.Response.ResponseError.Empty,
                    )
                )
            }
        }
        /**
         * One entry per status item.
         */
        data class Failed(val errors: List<String>) : PayFailure()
        /**
         * Returned when polling reports the Metadata status.
         */
        data object Metadata : PayFailure()
        /**
         * Errors reported by the start request itself, before any polling.
         */
        data class Booking(val errors: List<String>) : PayFailure()
        /**
         * The cart was cancelled because an item changed in the way the reason names.
         */
        data class Cancel(val reason: Reason) : PayFailure() {
            enum class Reason { SoldOut, NotEnoughPlaces }
        }
    }

    sealed class PaySuccess {
        data object Booked : PaySuccess()
        /**
         * Polling stopped so the new prices can be confirmed; items are the status entries with
         * price changes.
         */
        data class ChangePrice(val cart: BookingResponse, val items: List<BookingStatusResponse.Item>) : PaySuccess()
    }

    /**
     * Mode.List loads all carts, and ApprovalRecipient loads one cart by id and wraps it in a
     * list, so both modes yield Data.Booking.
     */
    private suspend fun fetchBooking(): Either<NetworkResponseFailure, Data.Booking> {
        val bookings = when (mode) {
            Mode.List -> networkService.cart.all()
            is Mode.ApprovalRecipient -> networkService.cart.fetchById(mode.cartId).map { listOf(it) }
        }

        // On success, starts a background project sync without waiting for it; a failure skips it.
        bookings.mapLeft { null }.take()?.let { setProjectIdToEmployee(it) }

        return bookings.map { Data.Booking(it) }
    }

    /**
     * Sends one addEmployeeProject request per mismatched employee in parallel and waits for all
     * of them. If at least one succeeds, the booking is refreshed, which fetches again and calls
     * this again; by then the ids match and nothing is sent.
     */
    private fun setProjectIdToEmployee(carts: List<BookingResponse>) {
        launch {
            // null means there is no NORMAL cart.
            val employees = carts.getEmployeesWithNotSetProjects() ?: return@launch
            if (employees.isEmpty()) return@launch

            // Failed requests are dropped by mapNotNull, so only successes count.
            val updated = employees
                .map { (projectId, item, cartItemId) ->
                    async { networkService.cart.addEmployeeProject(cartItemId, item.employeeId, projectId) }
                }
                .map { it.await() }
                .mapNotNull { it.mapLeft { null }.take() }

            if (updated.isNotEmpty()) {
                refresh()
            }
        }
    }

    /**
     * Returns triples of projectId, employee cart entry and cart item id. For example metadata
     * projectId 12 against an entry with 7 is picked, while 0, null, or 12 against 12 are not.
     */
    private fun List<BookingResponse>.getEmployeesWithNotSetProjects(): List<Triple<Long?, BookingItemPartResponse.CartEmployeeItem, Long>>? {
        val cart = firstOrNull { it.status == BookingResponse.Status.NORMAL } ?: return null
        return cart.items.flatMap { item ->
            item.employees.mapNotNull { metadata ->
                val employeeItem = item.employeeCartItems.firstOrNull { it.employeeId == metadata.employee.id } ?: return@mapNotNull null
                val projectId = metadata.employee.projectId
                if (projectId != null && projectId > 0 && employeeItem.projectId != projectId) {
                    Triple(projectId, employeeItem, item.id)
                } else null
            }
        }
    }

    private suspend fun fetchProjects() = projectsStore.forceUpdate()

    private suspend fun fetchAnalytics() = analyticsStore.forceUpdate()

    /**
     * Asks for the approval of the first NORMAL cart; if there is no such cart, or its id is 0,
     * the result is Right(null) and no request is made.
     */
    private suspend fun fetchTravelApproval(bookings: List<BookingResponse>): Either<NetworkResponseFailure, TravelApprovalResponse?> {
        return bookings
            .firstOrNull { it.status == BookingResponse.Status.NORMAL }
            ?.takeIf { it.id != 0L }
            ?.let { networkService.travelApproval.requests(it.id) }
            ?: Either.Right(null)
    }

    /**
     * Refetches the cart, starts booking, then polls until the status settles; onBookingEnd is
     * called once at the end, with whether the result is Right.
     */
    private suspend fun processPayment(
        cartId: Long,
        initiatedRequest: suspend (cartId: Long) -> Either<NetworkResponseFailure, BookingStartResponse>,
    ): Either<PayFailure, PaySuccess> {
        suspend fun booking(): Either<PayFailure.Network, BookingResponse> {
            val result = fetchBooking()
            _bookingDataFlow.update {
                it.copy(booking = it.booking.copy(operation = result.toOperation()))
            }
            return result
                .mapLeft { PayFailure.Network(it) }
                .flatMap { data ->
                    data.booking.firstOrNull { it.id == cartId }
                        ?.let { Either.Right(it) }
                        ?: Either.Left(PayFailure.Network.EmptyData)
                }
        }

        // A response flagged with errors becomes a Booking failure carrying its messages.
        suspend fun start(): Either<PayFailure, BookingStartResponse> {
            return initiatedRequest(cartId)
                .mapLeft<PayFailure> { PayFailure.Network(it) }
                .flatMap { bookingStart ->
                    if (!bookingStart.hasErrors) {
                        Either.Right(bookingStart)
                    } else {
                        Either.Left(PayFailure.Booking(bookingStart.errorMessages))
                    }
                }
        }

        // A failed cancel becomes a Network failure, replacing the failure that caused the cancel.
        suspend fun cancel(): Either<PayFailure, Unit> {
            return cancelPayment(cartId).mapLeft { PayFailure.Network(it) }
        }

        // Polls the booking status until it is settled
        suspend fun status(cart: BookingResponse, bookId: String): Either<PayFailure, PaySuccess> {
            // Loops with no attempt limit; only a settled status or a network error ends it.
            while (true) {
                val errorSteps by lazy {
                    listOf(
                        BookingStatusResponse.Item.BookingStep.BookingError,
                        BookingStatusResponse.Item.BookingStep.ReservationError,
                    )
                }
                val statusResult = networkService.booking.status(bookId)
                    .mapLeft { PayFailure.Network(it) }
                // A network error ends polling at once.
                val bookingStatus = when (statusResult) {
                    is Either.Left -> return statusResult
                    is Either.Right -> statusResult.right
                }
                when (bookingStatus.cartBookingStatus) {
                    BookingStatusResponse.Status.Booked -> {
                        return Either.Right(PaySuccess.Booked)
                    }
                    BookingStatusResponse.Status.Failed -> {
                        // One message per status item, whatever its step.
                        return Either.Left(PayFailure.Failed(errors = bookingStatus.items.map { it.error }))
                    }
                    BookingStatusResponse.Status.InProgress -> {
                        // Items already at BookingError or ReservationError cancel the booking
                        // even while the cart is in progress; otherwise polling resumes after 2
                        // seconds.
                        val errors = bookingStatus.items
                            .filter { it.bookingStep in errorSteps }
                            .map { it.error }
                        if (errors.isNotEmpty()) {
                            return cancel().flatMap { Either.Left(PayFailure.Failed(errors = errors)) }
                        } else {
                            delay(2000)
                        }
                    }
                    BookingStatusResponse.Status.Metadata -> {
                        return Either.Left(PayFailure.Metadata)
                    }
                    BookingStatusResponse.Status.WaitingToContinue -> {
                        // Items are grouped by change type, and SoldOut wins over NotEnoughPlaces,
                        // which wins over PriceChanges. For example one PriceChanges item and one
                        // SoldOut item cancel with SoldOut. With none of these, the loop waits 5
                        // seconds.
                        val items = bookingStatus.items.groupBy { it.changes }
                        val soldOutItems = items[BookingStatusResponse.Item.Changes.SoldOut]
                        if (!soldOutItems.isNullOrEmpty()) {
                            return cancel().flatMap {
                                Either.Left(PayFailure.Cancel(PayFailure.Cancel.Reason.SoldOut))
                            }
                        }

                        val notEnoughPlacesItems = items[BookingStatusResponse.Item.Changes.NotEnoughPlaces]
                        if (!notEnoughPlacesItems.isNullOrEmpty()) {
                            return cancel().flatMap {
                                Either.Left(PayFailure.Cancel(PayFailure.Cancel.Reason.NotEnoughPlaces))
                            }
                        }

                        val priceChanges = items[BookingStatusResponse.Item.Changes.PriceChanges]
                        if (!priceChanges.isNullOrEmpty()) {
                            return Either.Right(PaySuccess.ChangePrice(cart = cart, items = priceChanges))
                        }

                        delay(5000)
                    }
                }
            }
        }

        // Both requests are made before the results are combined, so start is sent even when the
        // refetch failed; polling runs only when both succeed.
        val booking: Either<PayFailure, BookingResponse> = booking()
        val start = start()
        val result = booking
            .flatMap { cart -> start.map { cart to it } }
            .flatMap { (cart, bookingStarted) -> status(cart, bookingStarted.bookId) }

        onBookingEnd(cartId, result.isRight())

        return result
    }

    /**
     * Every field starts as Preparing and not refreshing.
     */
    data class Data(
        val booking: Refreshable<Booking> = Refreshable(operation = Operation.Preparing, isRefreshing = false),
        val projects: Refreshable<List<ProjectFull>> = Refreshable(operation = Operation.Preparing, isRefreshing = false),
        val analytics: Refreshable<List<AnalyticsItem>> = Refreshable(operation = Operation.Preparing, isRefreshing = false),
        val travelApproval: Refreshable<TravelApprovalResponse?> = Refreshable(operation = Operation.Preparing, isRefreshing = false),
    ) {
        data class Booking(val booking: List<BookingResponse>)

        data class Refreshable<T>(
            val operation: Operation<NetworkFailure, T>,
            val isRefreshing: Boolean,
        )
    }

    /**
     * The cart list on its own, so the travel approval collector can react to it alone.
     */
    data class MainData(
        val booking: Data.Refreshable<Data.Booking> = Data.Refreshable(operation = Operation.Preparing, isRefreshing = false),
    )

    /**
     * Travel approval derived from the cart list.
     */
    data class AdditionalData(
        val travelApproval: Operation<NetworkFailure, TravelApprovalResponse?> = Operation.Preparing,
    )

    sealed class Mode {
        data object List : Mode()
        /**
         * Loads just the cart with this id instead of the whole list.
         */
        data class ApprovalRecipient(val cartId: String) : Mode()
    }
}

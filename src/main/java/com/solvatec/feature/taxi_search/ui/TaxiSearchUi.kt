/*
 * Renders the taxi voucher search screen in Jetpack Compose from a Store whose state flow selects
 * between a loader, the form and an error view. Every user action in the form becomes a
 * TaxiSearchExternalMsg dispatched to the store, and each new TaxiSearchViewState.Content it
 * publishes recomposes the form. Main also keeps UI-only state: which modal is open, the sum
 * field's TextFieldValue and the counter value. The sum field and counter are seeded from the
 * first Content and then kept locally, while errors, texts and the loading flag are read from
 * every new state. At most one of the class, calendar and info modals is drawn, picked in that
 * order, and the Opened analytics event is dispatched once when the screen enters composition.
 */
package com.solvatec.feature.taxi_search.ui

import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.dto.TaxiType
import com.solvatec.feature.taxi_search.R
import com.solvatec.feature.taxi_search.TaxiAnalytics
import com.solvatec.feature.taxi_search.store.TaxiSearchExternalMsg
import com.solvatec.feature.taxi_search.store.TaxiSearchViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarIntervalState
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.list_select.SolvatecListSelect
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.modal.SolvatecModal
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.templates.informers.SolvatecTemplatesInformers
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked

@Composable
fun TaxiSearchUi(
    store: Store<TaxiSearchViewState, TaxiSearchExternalMsg>,
) {
    // The screen recomposes whenever the store publishes a new state; every branch below reads
    // only this collected value.
    val state by store.state.collectAsState()

    // The delegated property is copied into a local val because Kotlin cannot smart-cast a
    // delegated property. Each callback is wrapped in remember(store), so its identity stays the
    // same across recompositions and is rebuilt only if a different store is passed in.
    when (val state = state) {
        // Preparing shows only the full-screen loader; no form callbacks exist until the store
        // moves to Content.
        TaxiSearchViewState.Preparing -> LoadingState()
        is TaxiSearchViewState.Content -> Main(
            state = state,
            onBackClick = remember(store) { { store.dispatch(TaxiSearchExternalMsg.Close) } },
            onAddToCart = remember(store) { { store.dispatch(TaxiSearchExternalMsg.AddToCart) } },
            onInfoClick = remember(store) { { store.dispatch(TaxiSearchExternalMsg.InfoOpen) } },
            onChangeSum = remember(store) { { sum: Long? -> store.dispatch(TaxiSearchExternalMsg.ChangeSum(sum)) } },
            onChangeCount = remember(store) { { count: Int -> store.dispatch(TaxiSearchExternalMsg.CountSelected(count)) } },
            onValidateSum = remember(store) { { store.dispatch(TaxiSearchExternalMsg.ValidateSum) } },
            onClassChecked = remember(store) { { class_: TaxiType, checked: Boolean -> store.dispatch(TaxiSearchExternalMsg.CheckClass(class_, checked)) } },
            onClassSelect = remember(store) { { store.dispatch(TaxiSearchExternalMsg.ClassesSelected) } },
            onDateSelected = remember(store) { { date: Pair<LocalDate, LocalDate> -> store.dispatch(TaxiSearchExternalMsg.ChangeDate(date)) } },
            onDismissSelection = remember(store) { { store.dispatch(TaxiSearchExternalMsg.ClassesNotSelected) } },
        )
        is TaxiSearchViewState.Error -> ErrorViewState(
            state.error,
            remember(store) { { store.dispatch(TaxiSearchExternalMsg.UpdateNds) } },
        )
    }

    // Keyed on Unit, so it runs once each time TaxiSearchUi enters composition, not on each state
    // change. It sits outside the when, so the event is sent whichever branch is showing.
    LaunchedEffect(Unit) {
        store.dispatch(TaxiSearchExternalMsg.SendAnalytics(TaxiAnalytics.Opened))
    }
}

/**
 * Builds the form from one Content state and reports every action through the callbacks, never
 * touching the store directly. This keeps it usable with no-op callbacks, as the preview below
 * does.
 */
@Composable
private fun Main(
    state: TaxiSearchViewState.Content,
    onBackClick: () -> Unit,
    onAddToCart: () -> Unit,
    onInfoClick: () -> Unit,
    onChangeSum: (Long?) -> Unit,
    onChangeCount: (Int) -> Unit,
    onValidateSum: () -> Unit,
    onClassChecked: (TaxiType, Boolean) -> Unit,
    onClassSelect: () -> Unit,
    onDateSelected: (Pair<LocalDate, LocalDate>) -> Unit,
    onDismissSelection: () -> Unit,
) {
    // The three modal flags are plain remember state, not rememberSaveable, so an open modal is
    // closed again after a configuration change recreates the composition. If more than one flag
    // is true, the when at the bottom shows only the first in the order class, calendar, info.
    var isClassModalVisible by remember { mutableStateOf(false) }
    var isInfoModalVisible by remember { mutableStateOf(false) }
    var isCalendarModalVisible by remember { mutableStateOf(false) }

    val localFocusManager = LocalFocusManager.current
    val scrollState = rememberScrollState()
    // Seeded once from state.sum with the cursor at the end, for example "150" gives TextRange(3).
    // remember has no key, so later changes to state.sum from the store do not overwrite what the
    // user is typing.
    var sum by remember { mutableStateOf(TextFieldValue(state.sum, TextRange(state.sum.length))) }
    // Same rule as the sum: the counter shows this local value, and a later state.count from the
    // store does not reach it.
    var count by remember { mutableStateOf(state.count) }

    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_taxi_search_taxi),
                onClick = onBackClick,
            )
        },
    ) { innerPaddings ->
        Box(Modifier.pointerInput(Unit) { detectTapGestures(onTap = { localFocusManager.clearFocus(); onValidateSum() }) }) {
            // The surrounding Box's tap detector clears focus and dispatches ValidateSum, so the
            // sum is validated when the user taps away from the input, not on each keystroke.
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(innerPaddings)) {
                // weight(1f, fill = true) makes this scrolling column take all height left over
                // after the bottom block, so the divider, errors and add-to-cart button stay
                // pinned below the scrolled content.
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                        .verticalScroll(scrollState)
                        .weight(weight = 1f, fill = true),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // The service informer is drawn only when the state carries serviceInfo.
                    state.serviceInfo?.let { SolvatecTemplatesInformers.ServiceInfoInformer(it) }

                    // Tapping this banner only sets the local flag that shows InfoSheet; nothing
                    // is dispatched until a link inside the sheet is tapped.
                    SolvatecInformers.Information(
                        modifier = Modifier.clickable { isInfoModalVisible = true },
                        text = stringResource(R.string.sw_taxi_search_important_trip_info),
                        leadingIcon = painterResource(stg.design.components.R.drawable.information),
                        trailingIcon = painterResource(stg.design.components.R.drawable.right),
                    )

                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text(
                            text = stringResource(R.string.sw_taxi_search_sum_date),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL,
                        )
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // An edit is kept only if it is all digits and at most 9 characters
                            // long, or if it is blank; && binds tighter than ||, so the test reads
                            // (digits and short) or blank. Rejected edits leave both the field and
                            // the store unchanged. The end icon clears the field and sends
                            // ChangeSum(null).
                            SolvatecInputs.CurrencyInput(
                                value = sum,
                                onValueChange = { value ->
                                    if (TextUtils.isDigitsOnly(value.text) && value.text.length < 10
                                        || value.text.isBlank()
                                    ) {
                                        // Reparsing as Long drops leading zeros, for example
                                        // "0050" is shown as "50". Because at most 9 digits are
                                        // accepted, toLong cannot overflow. Whitespace-only text
                                        // is kept exactly as typed.
                                        sum = if (!value.text.isBlank()) value.copy(text = value.text.toLong().toString()) else value
                                        // Blank text is reported as null and any other text as its
                                        // numeric value, so "0050" sends ChangeSum(50).
                                        // TextUtils.isDigitsOnly is true for an empty string, so
                                        // clearing the field also takes this path and sends null.
                                        onChangeSum(value.text.isBlank().let { if (it) null else value.text }?.toLong())
                                    }
                                },
                                onEndIconClick = { sum = TextFieldValue(); onChangeSum(null) },
                                placeholder = stringResource(R.string.sw_taxi_search_empty_sum),
                                modifier = Modifier.weight(1f),
                                isError = state.sumError != null,
                                supportingText = state.sumError,
                            )
                            // This icon only decorates the row; a null contentDescription keeps it
                            // out of accessibility.
                            Icon(
                                painter = painterResource(stg.design.components.R.drawable.plus),
                                contentDescription = null,
                                modifier = Modifier.padding(top = 12.dp),
                                tint = DesignSystemTheme.colors.surface.dark,
                            )
                            // The input is disabled and read-only with an empty value, so the
                            // store's nds text appears only as the placeholder.
                            SolvatecInputs.Input(
                                value = "",
                                isPasswordVisible = true,
                                isReadOnly = true,
                                onValueChange = {},
                                placeholder = state.nds,
                                modifier = Modifier.weight(1f),
                                isEnabled = false,
                            )
                        }
                        // The date field is read-only; dates change only through the calendar
                        // modal its click opens. The field shows the store's dateText and
                        // dateError as given.
                        SolvatecInputs.Input(
                            value = state.dateText,
                            isPasswordVisible = true,
                            isReadOnly = true,
                            onValueChange = {},
                            modifier = Modifier.clickable { isCalendarModalVisible = true },
                            placeholder = stringResource(R.string.sw_taxi_search_voucher_date),
                            isError = state.dateError != null,
                            isEnabled = false,
                            leadingIcon = painterResource(stg.design.components.R.drawable.calendar),
                            supportingText = state.dateError,
                        )
                        // The notification is shown only when the state provides voucherDateInfo.
                        state.voucherDateInfo?.let { SolvatecInformers.Notification(text = it) }
                    }

                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text(
                            text = stringResource(R.string.sw_taxi_service_class),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL,
                        )
                        // Both the field click and its trailing icon open the class modal; the
                        // text shown is the store's summary of the chosen classes.
                        SolvatecInputs.Input(
                            value = state.classesText,
                            isPasswordVisible = true,
                            isReadOnly = true,
                            onValueChange = {},
                            modifier = Modifier.clickable { isClassModalVisible = true },
                            placeholder = stringResource(R.string.sw_taxi_service_class),
                            isEnabled = false,
                            leadingIcon = painterResource(stg.design.components.R.drawable.taxi),
                            trailingIcon = painterResource(stg.design.components.R.drawable.right),
                            onEndIconClick = { isClassModalVisible = true },
                        )
                    }

                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Text(
                            text = stringResource(R.string.sw_taxi_voucher_count),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleL,
                        )
                        // Prefix -- and ++ change the local count first and then send the new
                        // value. For example, with count 2 and minCount 1, decrement shows 1,
                        // sends CountSelected(1), and then disables further decrement because 1 <
                        // 1 is false. The buttons are bounded only by minCount and maxCount from
                        // the state.
                        SolvatecListSelect.Counter(
                            value = count.toString(),
                            decrementEnabled = state.minCount < count,
                            incrementEnabled = state.maxCount > count,
                            onDecrementClick = { onChangeCount(--count) },
                            onIncrementClick = { onChangeCount(++count) },
                        )
                    }
                }
                // This bottom block sits outside the scroll area, so errors and the add-to-cart
                // button stay visible however long the form gets.
                Column(horizontalAlignment = Alignment.Start) {
                    SolvatecOthers.Divider(modifier = Modifier.fillMaxWidth())
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The attention informer appears only when the state carries a non-null
                        // errors value and passes it through unchanged.
                        state.errors?.let { error ->
                            SolvatecInformers.Attention(items = error)
                        }
                        // The button has no enabled flag here, so every tap dispatches AddToCart
                        // whatever the form's errors are.
                        SolvatecButtons.Primary(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.sw_taxi_add_to_cart),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onAddToCart,
                        )
                    }
                }
            }

            // Drawn after the Column inside the same Box, so the loader appears above the form
            // while state.isLoading is true.
            Loading(state.isLoading)
        }
        when {
            // Two dismiss paths are wired separately: closing the sheet without choosing also
            // sends ClassesNotSelected, while the choose button sends ClassesSelected and only
            // hides the modal.
            isClassModalVisible -> ClassSelection(
                isSaveAvailable = state.isSaveClassAvailable,
                classesSelect = state.classesSelect,
                onSelect = onClassSelect,
                onCheck = onClassChecked,
                onDismiss = { isClassModalVisible = false },
                onDismissSelection = onDismissSelection,
            )
            // The interval state is seeded from state.date, and a zero-day minimum period lets the
            // start and end be the same day. Only a complete interval enables the positive button
            // and is forwarded as a start-to-end pair; the modal closes after the positive click
            // either way.
            isCalendarModalVisible -> SolvatecModal.Calendar(
                title = stringResource(R.string.sw_taxi_search_voucher_date),
                calendarState = rememberCalendarIntervalState(
                    selectedRange = state.date,
                    minimumPeriod = DatePeriod(days = 0),
                ),
                positiveText = { TaxiSearchUiMainIntervalLabel(it) },
                positiveEnabled = { it is CalendarState.Selected.Interval.Complete },
                onDismissRequest = { isCalendarModalVisible = false },
                onPositiveClick = { date ->
                    if (date is CalendarState.Selected.Interval.Complete) onDateSelected(date.start to date.end)
                    isCalendarModalVisible = false
                },
            )
            // The info sheet only hides itself locally and forwards link taps as InfoOpen.
            isInfoModalVisible -> InfoSheet(
                onDismiss = { isInfoModalVisible = false },
                onInfoClick = onInfoClick,
            )
        }
    }
}

/**
 * Shown for Preparing: a full-screen light surface with a centered circular loader.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystemTheme.colors.surface.light),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * Every failure, and a null failure, shows the same retry informer whose button dispatches
 * UpdateNds through onClick. NoConnection gets connection-specific title and text, and all other
 * listed failure kinds share the generic texts.
 */
@Composable
private fun ErrorViewState(
    error: HttpFailure<HttpErrorResponse<String>>?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        when (error) {
            is HttpFailure.Cancellation,
            is HttpFailure.ErrorResponse,
            is HttpFailure.Parsing,
            is HttpFailure.Unknown,
            null -> SolvatecInformers.InternetError(
                title = stringResource(com.solvatec.core.presentation.R.string.no_back_title),
                text = stringResource(com.solvatec.core.presentation.R.string.no_back_description),
                buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
                onButtonClick = onClick,
            )

            is HttpFailure.NoConnection -> SolvatecInformers.InternetError(
                title = stringResource(com.solvatec.core.presentation.R.string.no_connection_title),
                text = stringResource(com.solvatec.core.presentation.R.string.no_connection_description),
                buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
                onButtonClick = onClick,
            )
        }
    }
}

/**
 * A checkbox list of taxi classes in a bottom sheet. Each row reports the toggled value,
 * !isChecked, for its TaxiType and does not change the list itself; the displayed checks change
 * only when the store sends a new classesSelect. The choose button is enabled by isSaveAvailable
 * and calls onSelect before onDismiss.
 */
@Composable
private fun ClassSelection(
    isSaveAvailable: Boolean,
    classesSelect: List<Checkable<TaxiSearchViewState.Content.Class>>,
    onSelect: () -> Unit,
    onCheck: (TaxiType, Boolean) -> Unit,
    onDismiss: () -> Unit,
    onDismissSelection: () -> Unit,
) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = { onDismiss(); onDismissSelection() }) {
        Column(horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.sw_taxi_service_class),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.titleXS,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Rows follow the order of classesSelect; the row's onClick and its clickable modifier
            // send the same CheckClass message.
            classesSelect.forEach { clazz ->
                SolvatecListItem.Checkbox(
                    title = clazz.value.name,
                    isChecked = clazz.isChecked,
                    onClick = { onCheck(clazz.value.type, !clazz.isChecked) },
                    modifier = Modifier.clickable { onCheck(clazz.value.type, !clazz.isChecked) },
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            SolvatecButtons.Primary(
                text = stringResource(R.string.sw_taxi_choose),
                modifier = Modifier.fillMaxWidth(),
                onClick = { onSelect(); onDismiss() },
                sizes = ButtonSizes.Primary.Large,
                enabled = isSaveAvailable,
            )
        }
    }
}

/**
 * A scrollable bottom sheet of static trip information, built only from string resources, so it
 * needs no state. Its own scroll state lets long text fit on small screens.
 */
@Composable
private fun InfoSheet(
    onDismiss: () -> Unit,
    onInfoClick: () -> Unit,
) {
    val scrollState = rememberScrollState()
    SolvatecBottomSheetDialogs.Modal(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.sw_taxi_important_info),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.titleXS,
            )
            Text(
                text = stringResource(R.string.sw_taxi_service_add_nds),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.bodyM,
            )
            SolvatecInformers.Information(
                text = stringResource(R.string.sw_taxi_go_solvatec),
                leadingIcon = painterResource(stg.design.components.R.drawable.information),
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each of the five strings becomes a row with a separator, offset 8.dp from the
                // top so it lines up with the first text line.
                listOf(
                    stringResource(R.string.sw_taxi_info),
                    stringResource(R.string.sw_taxi_available_if_phone),
                    stringResource(R.string.sw_taxi_solvatec_go),
                    stringResource(R.string.sw_taxi_sum_return),
                    stringResource(R.string.sw_taxi_company_pay_way),
                ).forEach { info ->
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        SolvatecOthers.Separator(
                            modifier = Modifier.padding(top = 8.dp),
                        )
                        Text(
                            text = info,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.bodyM,
                        )
                    }
                }
            }
            // The link sends InfoOpen but leaves the sheet open; only the button below or a
            // dismiss request closes it.
            Text(
                text = stringResource(R.string.sw_taxi_more_info_link),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onInfoClick() },
                color = DesignSystemTheme.colors.text.mediumContrast,
                style = DesignSystemTheme.typography.linkM,
                textDecoration = TextDecoration.Underline,
            )
            SolvatecButtons.Primary(
                text = stringResource(R.string.sw_taxi_search_understand),
                modifier = Modifier.fillMaxWidth(),
                onClick = onDismiss,
                sizes = ButtonSizes.Primary.Large,
            )
        }
    }
}

/**
 * Fades the loader in and out with isLoading instead of switching it abruptly; the label only
 * names the animation for tooling.
 */
@Composable
private fun Loading(
    isLoading: Boolean,
) {
    AnimatedVisibility(
        visible = isLoading,
        enter = fadeIn(),
        exit = fadeOut(),
        label = "isLoading",
    ) { SolvatecLoaderes.Circular() }
}

/**
 * Calls Main directly with a hand-built Content and no-op callbacks, so no store is needed. The
 * constructor arguments are positional and must follow Content's parameter order. Every TaxiType
 * entry is marked checked so the class list renders fully selected.
 */
@Preview
@Composable
private fun TaxiPreview() {
    Main(
        TaxiSearchViewState.Content(
            "\u0422\u0430\u043a\u0441\u0438 \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u044b",
            "",
            null,
            true,
            "\u042d\u043a\u043e\u043d\u043e\u043c",
            1,
            "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0430\u0442\u044b",
            null,
            TaxiType.entries.map { Checkable.Checked(TaxiSearchViewState.Content.Class(it.name, type = it)) },
            "\u041d\u0435 \u043c\u0435\u043d\u044c\u0448\u0435 1\u00a0\u20bd",
            "0",
            "0 \u041d\u0414\u0421",
            false,
            null,
        ),
        onBackClick = {},
        onAddToCart = {},
        onInfoClick = {},
        onChangeSum = {},
        onChangeCount = {},
        onValidateSum = {},
        onClassChecked = { _, _ -> },
        onClassSelect = {},
        onDateSelected = {},
        onDismissSelection = {},
    )
}

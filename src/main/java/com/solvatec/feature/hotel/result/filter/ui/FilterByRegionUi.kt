/*
 * Builds the hotel filter-by-region screen in Compose. FilterByRegionUi reads a Store's
 * FilterByRegionViewState, turns each user action into a FilterByRegionMsg through callbacks
 * remembered per store, and hands state and callbacks to Main. The section composables (top bar,
 * distance, price, fixed and free-cancellation checkboxes, meal, hotel-name search, travel policy,
 * stars, rating, accommodation type, amenities) never dispatch to the store themselves: they draw
 * the values passed in and report each change through a callback. Distance, Search and the
 * internal Price keep a local copy of what is typed, recreated from their arguments whenever their
 * key argument changes, which discards unsent local edits. State flows store → state → sections,
 * and input flows sections → callbacks → store.dispatch.
 */
package com.solvatec.feature.hotel.result.filter.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import io.github.quarito.keemun.core.store.Store
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.R
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.IntRange
import stg.design.components.components.inputs.NumberFormatVisualTransformation
import stg.design.components.components.slider.SolvatecSlider
import androidx.compose.runtime.saveable.rememberSaveable
import stg.design.components.components.selection.SolvatecSelection
import com.solvatec.core.network.common.dto.MealType
import stg.design.components.components.search.SolvatecSearch
import androidx.compose.foundation.layout.height
import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.presentation.business.isChecked
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest.Hotel
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState.Section
import kotlinx.collections.immutable.persistentListOf

// Entry composable of the filter-by-region screen. It wires the store's state and its
// messages to the screen's parts and sends a one-time "opened" analytics event.
@Composable
public fun FilterByRegionUi(
    store: Store<FilterByRegionViewState, FilterByRegionMsg>,
) {
    // Collects the store's state flow as Compose state, so each new FilterByRegionViewState
    // recomposes this function and the whole tree under Main.
    val state: FilterByRegionViewState by store.state.collectAsState()

    // Every callback is remembered with store as key, so it keeps the same identity across
    // recompositions and children receiving it can skip; only a different store instance creates
    // new lambdas.
    val onClose = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.Close) } }
    val onReset = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.Reset) } }
    // The raw text is sent as typed; Distance filters it through isValidation before this callback
    // is reached.
    val onDistanceChange = remember<(String) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.DistanceChange(it)) } }
    val onPriceChange = remember<(IntRange) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.PriceChange(it)) } }
    val onFreeCancellationChange = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.FreeCancellationChange) } }
    val onMealChange = remember<(List<MealType>) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.MealChange(it)) } }
    val onHotelNameChange = remember<(String) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.HotelNameChange(it)) } }
    // TravelPolicy also calls this with an empty string from its reset link, so the message can
    // carry "" as well as a real id.
    val onTravelPolicyChange = remember<(String) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.TravelPolicyChange(it)) } }
    val onStarsChange = remember<(SearchByRegionRequest.Hotel.Star) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.StarsChange(it)) } }
    val onRatingChange = remember<(SearchByRegionRequest.Hotel.Rating) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.RatingChange(it)) } }
    val onTypeChange = remember<(SearchByRegionRequest.Hotel.Type) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.TypeChange(it)) } }
    val onAmenitiesChange = remember<(SearchByRegionRequest.Hotel.Amenities) -> Unit>(store) { { store.dispatch(FilterByRegionMsg.AmenitiesChange(it)) } }
    val onApply = remember<() -> Unit>(store) { { store.dispatch(FilterByRegionMsg.Apply) } }

    // All callbacks go through Main unchanged; the back action is the Close message and the reset
    // action is the Reset message.
    Main(
        state = state,
        onBackClick = onClose,
        onResetClick = onReset,
        onDistanceChange = onDistanceChange,
        onPriceChange = onPriceChange,
        onFreeCancellationClick = onFreeCancellationChange,
        onMealClick = onMealChange,
        onHotelNameChange = onHotelNameChange,
        onTravelPolicyClick = onTravelPolicyChange,
        onStarsClick = onStarsChange,
        onRatingClick = onRatingChange,
        onTypeClick = onTypeChange,
        onAmenitiesClick = onAmenitiesChange,
        onApplyClick = onApply,
    )

    // Keyed on Unit, this runs once when the composable enters the composition; recompositions and
    // a new store do not restart it, only leaving and re-entering the composition does.
    LaunchedEffect(key1 = Unit) {
        store.dispatch(FilterByRegionMsg.ProcessAnalyticEvent(event = HotelAnalyticEvents.Filter.Opened))
    }
}

@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        lambda1()
    }
}

/**
 * Shows the top bar with its reset action visible and no-op handlers.
 */
@Preview
@Composable
private fun NavigationPreview() {
    SolvatecTheme {
        Navigation(
            isResetAvailable = true,
            onBackClick = {},
            onResetClick = {},
        )
    }
}

/**
 * Top bar with the screen title; the bar's own click goes to onBackClick and the reset text
 * appears in the actions slot only while isResetAvailable is true.
 */
@Composable
internal fun Navigation(
    isResetAvailable: Boolean,
    onBackClick: () -> Unit,
    onResetClick: () -> Unit,
) {
    SolvatecTopBars.TopNavigationLeft(
        title = stringResource(R.string.sw_hotel_filter_by_region_title),
        actions = {
            if (isResetAvailable) {
                // A clickable single-line Text rather than a button, ellipsized if the translated
                // label is too long for the bar.
                Text(
                    modifier = Modifier
                        .clickable(
                            onClick = onResetClick,
                        ),
                    text = stringResource(R.string.sw_hotel_filter_by_region_reset),
                    color = DesignSystemTheme.colors.text.primary,
                    style = DesignSystemTheme.typography.paragraphL,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        },
        onClick = onBackClick,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * state is used only as a remember key; when it changes, the field is rebuilt from result and any
 * text typed since is dropped. Edits that fail isValidation are neither shown nor dispatched,
 * because the controlled field only changes through localValue.
 */
@Composable
internal fun Distance(
    state: Any,
    result: String,
    onValueChange: (String) -> Unit
) {
    // Can be null when no software keyboard controller is available, hence the safe call in
    // onDone.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The cursor is placed after the last character, e.g. result "12.5" gives TextRange(4), so a
    // rebuilt field does not jump the caret to the start.
    val localValue = remember(state) {
        mutableStateOf(TextFieldValue(result, TextRange(result.length)))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.sw_hotel_filter_by_region_distance_to_center_km),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleL,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Keyboard type Number with an IME Done action; pressing Done only hides the keyboard and
        // sends nothing extra.
        SolvatecInputs.Input(
            modifier = Modifier.fillMaxWidth(),
            value = localValue.value,
            isPasswordVisible = true,
            onValueChange = remember(localValue, onValueChange) {
                { value ->
                    if (value.text.isValidation) {
                        // Local state is updated before dispatch so the field shows the accepted
                        // text even if the store's new state arrives later.
                        localValue.value = value
                        onValueChange.invoke(value.text)
                    }
                }
            },
            placeholder = stringResource(R.string.sw_hotel_filter_by_region_enter_value),
            options = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            actions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                }
            )
        )
    }
}

// “.” or “,”, minimum 0, maximum 100, maximum number of decimal places: 3
private val String.isValidation: Boolean
    get() {
        // Position of the first '.' or ',' or null when the text has neither; only this first
        // separator decides the fraction length.
        val left = indexOfFirst { it == '.' || it == ',' }
            .takeIf { it != -1 }
        // With a separator, the tail from it must be at most four characters (separator plus three
        // digits): "12.345" passes, "12.3456" fails. Blank text counts as 0 and is valid, so
        // clearing the field is allowed. Otherwise ',' becomes '.', the text must parse as a Float
        // in 0..100 and its Float string may hold at most three decimals. E.g. "100" → 100.0
        // passes, "100.5" is out of range, "-5" fails, "1.2.3" fails to parse, "12," parses as
        // 12.0 and passes.
        return left
            ?.let { substring(it) }
            .let { if (it == null || it.length <= 4) this else null }
            ?.let {
                (if (it.isBlank()) 0f else it.replace(',', '.').toFloatOrNull())
                    ?.takeIf { it in 0f..100f }
                    ?.takeIf { it.toString().substringAfterLast('.').length <= 3 }
            }
            .let { it != null }
    }

// --- Price ---

@Composable
internal fun Price(
    currentRange: Any?,
    availableRange: IntRange,
    availablePriceRange: IntRange,
    onChangedPriceRange: (IntRange?) -> Unit,
) {
    // All local states are reset whenever currentRange changes
    var rangeState by remember(currentRange) { mutableStateOf(availablePriceRange.first.toFloat()..availablePriceRange.last.toFloat()) }
    // Thumb positions of the slider, starting at availableRange; kept apart from rangeState, which
    // holds the track bounds and starts at availablePriceRange.
    var _currentRange by remember(currentRange) {
        mutableStateOf(availableRange.first.toFloat()..availableRange.last.toFloat())
    }
    // Field texts start at the bounds of availableRange, e.g. 500..9000 gives "500" and "9000".
    var priceFrom by remember(currentRange) {
        mutableStateOf(availableRange.first.toString())
    }
    var priceTo by remember(currentRange) {
        mutableStateOf(availableRange.last.toString())
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.sw_hotel_filter_by_region_price_per_night),
            modifier = Modifier.fillMaxWidth(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.subtitleL,
            color = DesignSystemTheme.colors.text.highestContrast,
        )
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Empty or unparsable "from" text counts as 0 both for the thumb range from..to and
            // for the integer range sent up. A value parsed as Float but not as Int, such as
            // "300.5", moves the thumb to 300.5 yet is sent as 0.
            SolvatecInputs.Input(
                modifier = Modifier.weight(1f),
                value = priceFrom,
                isPasswordVisible = true,
                label = stringResource(R.string.sw_hotel_filter_by_region_price_from),
                placeholder = stringResource(R.string.sw_hotel_filter_by_region_enter_value),
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                transformation = NumberFormatVisualTransformation(" "),
                onValueChange = {
                    priceFrom = it
                    val newNumber = it.toFloatOrNull() ?: 0f
                    _currentRange = newNumber..(priceTo.toFloatOrNull() ?: 0f)
                    val checkRange = availablePriceRange.first.toFloat()..availablePriceRange.last.toFloat()
                    if (newNumber in checkRange) {
                        // Only a number inside availablePriceRange touches the slider track, and
                        // it keeps the track at the full available range. Out-of-range input
                        // leaves the track as it was.
                        rangeState = checkRange

                    }
                    val priceFromInt = priceFrom.toIntOrNull() ?: 0
                    val priceToInt = priceTo.toIntOrNull() ?: 0
                    if (priceFromInt == 0 && priceToInt == availablePriceRange.last) {
                        // For availablePriceRange 0..20000, texts "" or "0" and "20000" end here
                        // and send null; "3000" and "15000" send 3000..15000. The lower side is
                        // compared with the literal 0 and the upper side with
                        // availablePriceRange.last.
                        onChangedPriceRange(null)
                    } else {
                        onChangedPriceRange(
                            priceFromInt..priceToInt
                        )
                    }
                }
            )

            // Mirrors the "from" field for the upper bound. With availablePriceRange 0..20000,
            // typing 15000 shrinks the track to 0..15000, while 25000 leaves the track as it was
            // but still moves the thumbs and is sent.
            SolvatecInputs.Input(
                modifier = Modifier.weight(1f),
                value = priceTo,
                isPasswordVisible = true,
                label = stringResource(R.string.sw_hotel_filter_by_region_price_to),
                placeholder = stringResource(R.string.sw_hotel_filter_by_region_enter_value),
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
                transformation = NumberFormatVisualTransformation(),
                onValueChange = {
                    priceTo = it
                    val newNumber = it.toFloatOrNull() ?: 0f
                    _currentRange = (priceFrom.toFloatOrNull() ?: 0f)..newNumber
                    val checkRange = availablePriceRange.first.toFloat()..availablePriceRange.last.toFloat()
                    if (newNumber in checkRange) {
                        // Unlike the "from" field, an in-range value here moves the track
                        // end.
                        rangeState = availablePriceRange.first.toFloat()..newNumber
                    }
                    val priceFromInt = priceFrom.toIntOrNull() ?: 0
                    val priceToInt = priceTo.toIntOrNull() ?: 0
                    if (priceFromInt == 0 && priceToInt == availablePriceRange.last) {
                        // Same null rule as the "from" field: 0 and availablePriceRange.last send
                        // null instead of a range.
                        onChangedPriceRange(null)
                    } else {
                        onChangedPriceRange(
                            priceFromInt..priceToInt
                        )
                    }
                }
            )
        }
        // value holds the thumbs and range the track. While dragging only local state changes and
        // both texts are rewritten as truncated integers; the range is sent once, on release. E.g.
        // thumbs 1250.7..8999.9 show "1250" and "8999" and send 1250..8999. This path never sends
        // null, even when the thumbs sit at the full range.
        SolvatecSlider.Range(
            modifier = Modifier.fillMaxWidth(),
            value = _currentRange,
            range = rangeState,
            onValueChange = { newValue ->
                _currentRange = newValue
                priceFrom = newValue.start.toInt().toString()
                priceTo = newValue.endInclusive.toInt().toString()
            },
            onValueChangeFinished = {
                val startRange = _currentRange.start.toInt()
                val endRange = _currentRange.endInclusive.toInt()
                onChangedPriceRange(startRange..endRange)
            }
        )
    }
}

@Preview
@Composable
private fun DistancePreview() {
    SolvatecTheme {
        lambda3()
    }
}

// Blank input counts as 0; anything else must parse as an Int inside the range.
private fun isPriceValid(range: IntRange, text: String): Boolean {
    // With range 0..300, "" gives 0 and is valid, "150" is valid, "abc" and "-1" are not; with
    // range 100..300 a blank field gives 0 and is rejected.
    val price = if (text.isBlank()) 0 else text.toIntOrNull() ?: return false
    return price in range
}

/**
 * A second Price taking a float range; its text state is local and it reports selections through
 * onSliderChanged as integer ranges.
 */
@Composable
private fun Price(
    range: ClosedFloatingPointRange<Float>,
    onSliderChanged: (IntRange) -> Unit,
) {
    // Plain remember without a key, so only the first range passed in is used; later values of the
    // range argument are ignored.
    var currentRange by remember { mutableStateOf(range) }
    var currentValue by remember { mutableStateOf(currentRange) }
    // rememberSaveable keeps the two texts across activity recreation, while currentRange and
    // currentValue use plain remember and start again from range.
    var lowText by rememberSaveable { mutableStateOf(currentValue.start.toInt().toString()) }
    var highText by rememberSaveable { mutableStateOf(currentValue.endInclusive.toInt().toString()) }

    // Validation bounds are the float range truncated to Int, e.g. 0.0..300.9 becomes 0..300.
    val currRangeStart = currentRange.start.toInt()
    val currRangeEnd = currentRange.endInclusive.toInt()
    // Rejected text leaves everything unchanged. A blank accepted value falls back to the range
    // start for the thumb while lowText stays empty. With range 0..300 and selection 50..100,
    // typing "150" exceeds the upper bound, so the selection becomes 150..300, highText becomes
    // "300" and 150..300 is reported.
    fun onChangeLowText(newValue: String) {
        if (isPriceValid(currRangeStart..currRangeEnd, newValue)) {
            lowText = newValue
            val startValue = newValue.toFloatOrNull() ?: currentRange.start
            currentValue = if (startValue <= currentValue.endInclusive) {
                startValue..currentValue.endInclusive
            } else {
                // The also block runs while the new range is being built, so highText is updated
                // in the same step as currentValue.
                startValue..currentRange.endInclusive
                    .also {
                        highText = it.toInt().toString()
                    }
            }
            onSliderChanged(
                IntRange(
                    currentValue.start.toInt(),
                    currentValue.endInclusive.toInt()
                )
            )
        }
    }

    // Same check as for the low text. With selection 50..100, typing "30" gives 0..30 and lowText
    // "0"; a blank accepted value falls back to the range end, so 50..300 is reported while
    // highText is empty.
    fun onChangeHighText(newValue: String) {
        if (isPriceValid(currRangeStart..currRangeEnd, newValue)) {
            highText = newValue
            val endValue = newValue.toFloatOrNull() ?: currentRange.endInclusive
            currentValue = if (endValue >= currentValue.start) {
                currentValue.start..endValue
            } else {
                // The upper bound fell below the lower one: reset the lower bound to the range start.
                (currentRange.start..endValue)
                    .also { lowText = currentRange.start.toInt().toString() }
            }
            onSliderChanged(
                IntRange(
                    currentValue.start.toInt(),
                    currentValue.endInclusive.toInt()
                )
            )
        }
    }

    // Reports the current selection truncated to integers, the same form the text handlers send.
    fun onValueChangeFinished() {
        onSliderChanged(
            IntRange(
                currentValue.start.toInt(),
                currentValue.endInclusive.toInt()
            )
        )
    }
}

/**
 * Uses a 0..300 range with a no-op callback.
 */
@Preview
@Composable
private fun PricePreview() {
    SolvatecTheme {
        Price(
            range = 0f..300f,
            onSliderChanged = {}
        )
    }
}

/**
 * Two checkboxes in a column; only the second reflects state and sends a change.
 */
@Composable
internal fun MainFilters(
    checkedFreeCancellation: Boolean,
    onChangedFreeCancellation: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
        // Shown checked and disabled with an empty click handler, so the user cannot change it and
        // nothing is dispatched for it.
        SolvatecSelection.Checkbox(
            stringResource(R.string.sw_hotel_filter_only_online),
            true,
            { },
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
        )
        // Checked state comes from checkedFreeCancellation; the click carries no value, so the
        // receiver decides the new value itself.
        SolvatecSelection.Checkbox(
            stringResource(R.string.sw_hotel_filter_by_region_free_cancellation),
            checkedFreeCancellation,
            onClick = onChangedFreeCancellation,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Preview
@Composable
private fun MainFiltersPreview() {
    SolvatecTheme {
        MainFilters(
            checkedFreeCancellation = true,
            onChangedFreeCancellation = {},
        )
    }
}

@Composable
internal fun Meal(
	meals: List<FilterByRegionViewState.Meal>,
	onMealSelected: (List<MealType>) -> Unit,
) {
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.spacedBy(
			DesignSystemTheme.spaces.space16,
		),
	) {
		Text(
			modifier = Modifier.fillMaxWidth(),
			text = stringResource(R.string.sw_hotel_filter_by_region_meal),
			overflow = TextOverflow.Ellipsis,
			maxLines = 1,
			color = DesignSystemTheme.colors.text.highestContrast,
			style = DesignSystemTheme.typography.subtitleL,
		)

		Column(modifier = Modifier.fillMaxWidth()) {
			for (meal in meals) {
				// meal.type is itself a List<MealType>, so one checkbox sends a whole group of
				// types; meals with isEnabled false are still listed but cannot be clicked.
				SolvatecSelection.Checkbox(
					meal.title,
					meal.isSelected,
					{ onMealSelected(meal.type) },
					enabled = meal.isEnabled,
				)
			}
		}
	}
}

@Composable
internal fun Search(
	key: Any?,
	defaultValue: String,
	onSearch: (String) -> Unit,
) {
	// The typed text is reset to the default whenever the key changes.
	val value = remember(key1 = key) { mutableStateOf(defaultValue) }
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.spacedBy(16.dp),
	) {
		Text(
			modifier = Modifier.fillMaxWidth(),
			text = stringResource(R.string.sw_hotel_filter_by_region_search_by_name),
			overflow = TextOverflow.Ellipsis,
			maxLines = 1,
			color = DesignSystemTheme.colors.text.highestContrast,
			style = DesignSystemTheme.typography.subtitleL,
		)

		// Every keystroke and the clear action update the local text first and then call onSearch,
		// so the caller gets each intermediate value; clearing sends an empty string.
		SolvatecSearch.SearchInput(
			query = value.value,
			placeholder = stringResource(R.string.sw_hotel_filter_by_region_hotel_name),
			modifier = Modifier.fillMaxWidth(),
			onChangeQuery = { hotelName ->
				value.value = hotelName

				onSearch(hotelName)
			},
			onClear = {
				value.value = ""

				onSearch("")
			},
		)
	}
}

@Composable
private fun SearchPreview() {
    SolvatecTheme {
        Search(
            key = null,
            defaultValue = "Will be checked",
            onSearch = {}
        )
    }
}

/**
 * Single-choice radio list keyed by string ids; the reset link in the header sends an empty id,
 * and it appears only when showReset is true.
 */
@Composable
internal fun TravelPolicy(
    items: List<DisplayElement<Checkable<String>, String>>,
    showReset: Boolean,
    onSelected: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Header row fixed at 20dp so the title and the smaller reset link line up vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.sw_hotel_filter_by_region_travel_policy),
                color = DesignSystemTheme.colors.text.highestContrast,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = DesignSystemTheme.typography.subtitleL
            )
            if (showReset) {
                Text(
                    modifier = Modifier
                        .padding(bottom = 2.dp)
                        .clickable {
                            onSelected("")
                        },
                    text = stringResource(R.string.sw_hotel_filter_reset_travel_policy),
                    color = DesignSystemTheme.colors.text.primary,
                    style = DesignSystemTheme.typography.paragraphM
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each element splits into its checkable display (label text and checked flag) and the
            // id sent on click.
            items.forEach { (item, id) ->
                val value = item.value
                val isChecked = item.isChecked
                SolvatecSelection.Radio(
                    text = value,
                    selected = isChecked,
                    onClick = {
                        onSelected(id)
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                )
            }
        }
    }
}

@Composable
private fun TravelPolicyPreview() {
    SolvatecTheme {
        TravelPolicy(
            items = emptyList(),
            showReset = true,
            onSelected = {}
        )
    }
}

// This file shows part of the filter-by-region UI: the star-rating section
// (its heading and the selectable list of stars) and its preview.

@Composable
internal fun Stars(
    list: List<DisplayElement<Checkable<FilterByRegionViewState.Section>, SearchByRegionRequest.Hotel.Star>>,
    onClick: (SearchByRegionRequest.Hotel.Star) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.sw_hotel_filter_by_region_stars),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.text.highestContrast,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.subtitleL
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The whole row, title and count included, is the click target; the checkbox gets
            // onClick = null, so it only shows the checked state and does not handle taps itself.
            for ((checkable, type) in list) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClick(type) },
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SolvatecSelection.Checkbox(
                        text = checkable.value.title,
                        checked = checkable.isChecked,
                        onClick = null,
                        modifier = Modifier.weight(1f)
                    )
                    // The count string from the Section is shown at the row end in a low-contrast
                    // style.
                    Text(
                        text = checkable.value.count,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyM
                    )
                }
            }
        }
    }
}

/**
 * An empty list, so only the heading is drawn.
 */
@Preview(showBackground = true)
@Composable
private fun StarsPreview() {
    SolvatecTheme {
        Stars(emptyList(), onClick = {})
    }
}

// Heading followed by one checkbox per hotel rating.
@Composable
internal fun Rating(
    list: List<DisplayElement<Checkable<String>, SearchByRegionRequest.Hotel.Rating>>,
    onRatingChange: (SearchByRegionRequest.Hotel.Rating) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(space = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.sw_hotel_filter_by_region_rating),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.text.highestContrast,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.subtitleL,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(space = 4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Unlike Stars and Type, the checkbox here handles the click itself, so only the
            // checkbox is the tap target.
            list.forEach { (checkable, rating) ->
                SolvatecSelection.Checkbox(
                    checkable.value,
                    checked = checkable.isChecked,
                    onClick = { onRatingChange(rating) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun RatingPreview() {
    SolvatecTheme {
        // Two pairs of entries share a Rating value, so tapping either of a pair sends the same
        // value; the checked mark comes from each entry's display, not from its Rating.
        Rating(
            listOf(
                DisplayElement(
                    display = Checkable.Unchecked("1"),
                    element = SearchByRegionRequest.Hotel.Rating.GoodEnough,
                ),
                DisplayElement(
                    display = Checkable.Unchecked("2"),
                    element = SearchByRegionRequest.Hotel.Rating.GoodEnough,
                ),
                DisplayElement(
                    display = Checkable.Unchecked("3"),
                    element = SearchByRegionRequest.Hotel.Rating.Good,
                ),
                DisplayElement(
                    display = Checkable.Checked("4"),
                    element = SearchByRegionRequest.Hotel.Rating.Good,
                ),
                DisplayElement(
                    display = Checkable.Unchecked("5"),
                    element = SearchByRegionRequest.Hotel.Rating.Great,
                ),
            )
        ) {}
    }
}

// Accommodation type section: a titled list of checkable hotel types with their counts.
@Composable
internal fun Type(
    list: List<DisplayElement<Checkable<Section>, Hotel.Type>>,
    change: (Hotel.Type) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(id = R.string.sw_hotel_filter_by_region_accommodation_type),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleL,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each row's click lambda is remembered per callback and type so it keeps its identity
            // across recompositions; as in Stars, the row receives the tap and the checkbox only
            // shows state.
            list.forEach { (value, key) ->
                val clicked = remember(change, key) {
                    { change(key) }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = clicked),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    SolvatecSelection.Checkbox(
                        text = value.value.title,
                        checked = value.isChecked,
                        onClick = null,
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        text = value.value.count,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        style = DesignSystemTheme.typography.bodyM,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                }
            }
        }
    }
}

@Preview
@Composable
private fun TypePreview() {
    SolvatecTheme {
        // All four entries share the title "Hotel" and count "2325" and differ only in their type
        // value; only the first is checked.
        Type(
            list = listOf(
                DisplayElement(
                    display = Checkable(
                        value = Section("Hotel", "2325"),
                        isChecked = true,
                    ),
                    element = Hotel.Type.Hotel,
                ),
                DisplayElement(
                    display = Checkable(
                        value = Section("Hotel", "2325"),
                        isChecked = false,
                    ),
                    element = Hotel.Type.Apartment,
                ),
                DisplayElement(
                    display = Checkable(
                        value = Section("Hotel", "2325"),
                        isChecked = false,
                    ),
                    element = Hotel.Type.Hostel,
                ),
                DisplayElement(
                    display = Checkable(
                        value = Section("Hotel", "2325"),
                        isChecked = false,
                    ),
                    element = Hotel.Type.Guesthouse,
                ),
            ),
            change = {},
        )
    }
}

@Composable
internal fun Amenities(
	items: List<DisplayElement<Checkable<String>, SearchByRegionRequest.Hotel.Amenities>>,
	onAmenitiesClick: (SearchByRegionRequest.Hotel.Amenities) -> Unit,
) {
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.spacedBy(16.dp),
	) {
		Text(
			modifier = Modifier.fillMaxWidth(),
			text = stringResource(R.string.sw_hotel_filter_by_region_services_and_amenities),
			color = DesignSystemTheme.colors.text.highestContrast,
			maxLines = 1,
			overflow = TextOverflow.Ellipsis,
			style = DesignSystemTheme.typography.subtitleL,
		)
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.spacedBy(4.dp),
		) {
			// Each checkbox handles its own click, with the lambda remembered per callback and
			// amenity so it stays stable between recompositions.
			for ((checkable, amenities) in items) {
				SolvatecSelection.Checkbox(
					modifier = Modifier.fillMaxWidth(),
					checked = checkable.isChecked,
					text = checkable.value,
					onClick = remember(onAmenitiesClick, amenities) { { onAmenitiesClick(amenities) } },
				)
			}
		}
	}
}

@Composable
@Preview
private fun AmenitiesPreview() {
	// A persistent list is passed where a List is expected; all four sample amenities are checked.
	val items = persistentListOf(
		DisplayElement(
			element = SearchByRegionRequest.Hotel.Amenities.Internet,
			display = Checkable(isChecked = true, value = "Кофе"),
		),
		DisplayElement(
			element = SearchByRegionRequest.Hotel.Amenities.Meal,
			display = Checkable(isChecked = true, value = "Чай"),
		),
		DisplayElement(
			element = SearchByRegionRequest.Hotel.Amenities.Pool,
			display = Checkable(isChecked = true, value = "Кулинарии"),
		),
		DisplayElement(
			element = SearchByRegionRequest.Hotel.Amenities.Spa,
			display = Checkable(isChecked = true, value = "Общество"),
		),
	)
	SolvatecTheme {
		Amenities(
			items = items,
			onAmenitiesClick = {},
		)
	}
}

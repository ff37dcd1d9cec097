/*
 * Renders the hotel information screen with Jetpack Compose. HotelInfoUi collects the feature
 * component's state and turns every user action into a dispatched HotelInfoExternalMsg. It passes
 * the state and those callbacks to HotelInfoUiContent, which holds no logic of its own and picks
 * one of three views from state.content: a failure informer, a loading spinner, or the loaded
 * hotel details. The details view keeps only local UI state (two scroll positions and an expanded
 * flag). Navigation and refreshing always go back through the callbacks to the component, and an
 * Opened analytic event is sent once when HotelInfoUi enters composition.
 */
package com.solvatec.feature.hotel.hotelinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.hotel.HotelFeatureScope
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoAnalyticTrigger
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoExternalMsg
import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoViewState
import stg.design.components.R as SWDSR
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.card_elements.SolvatecAddressType
import stg.design.components.components.hotel.HotelCardContentSize
import stg.design.components.components.hotel.SolvatecHotelCards
import stg.design.components.components.hotel.SolvatecHotelsBuildingBlocks
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.map_description.SolvatecMapDescription
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.photo.SolvatecPhotoWrap
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun HotelInfoUi(
    component: HotelFeatureScope.HotelInfoFeature,
) {
    // collectAsState is called without an initial value, so component.state is a StateFlow; each
    // new value it emits recomposes this function and everything below it with the latest view
    // state.
    val state by component.state.collectAsState()
    // Each callback only dispatches a message and decides nothing here, so any change in behaviour
    // belongs in whatever handles HotelInfoExternalMsg for this component.
    val onClose = { component.dispatch(HotelInfoExternalMsg.Close) }
    // OpenMap ends up on the map description's copy action (onCopyClick), while OpenMapScreen
    // below is sent when the map itself is tapped.
    val onOpenMap = { component.dispatch(HotelInfoExternalMsg.OpenMap) }
    val onUpdate = { component.dispatch(HotelInfoExternalMsg.Refresh) }
    // This one callback is passed down twice, as onReadImportantInfo and as onWatchAllAmenities,
    // so both the "read full" link and the amenities button send OpenMoreHotelInfo.
    val onReadImportantInfo = { component.dispatch(HotelInfoExternalMsg.OpenMoreHotelInfo) }
    val onReadAllReviews = { component.dispatch(HotelInfoExternalMsg.OpenAllReviews) }
    val onMapClick = { component.dispatch(HotelInfoExternalMsg.OpenMapScreen) }
    val onOpenDescription = {
        component.dispatch(HotelInfoExternalMsg.OpenDescription)
    }
    val onChooseRoomsClick = { component.dispatch(HotelInfoExternalMsg.OpenRooms) }

    HotelInfoUiContent(
        state = state,
        onClose = onClose,
        onOpenMap = onOpenMap,
        onUpdate = onUpdate,
        onReadImportantInfo = onReadImportantInfo,
        onReadAllReviews = onReadAllReviews,
        onMapClick = onMapClick,
        onOpenDescription = onOpenDescription,
        onChooseRoomsClick = onChooseRoomsClick,
    )
    // The key Unit never changes, so the Opened event is dispatched once when HotelInfoUi enters
    // composition and not again on recomposition caused by new state; it fires again only if the
    // composable leaves and re-enters composition.
    LaunchedEffect(Unit) {
        component.dispatch(
            HotelInfoExternalMsg.ProcessAnalyticEvent(
                HotelInfoAnalyticTrigger.Opened,
            )
        )
    }
}

/**
 * Depends on no component, only on the state and lambdas passed in, so it renders any
 * HotelInfoViewState given to it.
 */
@Composable
fun HotelInfoUiContent(
    state: HotelInfoViewState,
    onClose: () -> Unit,
    onOpenMap: () -> Unit,
    onUpdate: () -> Unit,
    onReadImportantInfo: () -> Unit,
    onReadAllReviews: () -> Unit,
    onMapClick: () -> Unit,
    onOpenDescription: () -> Unit,
    onChooseRoomsClick: () -> Unit,
) {
    // The top bar reads title, subtitle and close icon straight from state outside the content
    // switch, so the close button stays available while loading and after a failure too.
    DesignSystemScaffold(topBar = {
        SolvatecTopBars.TopNavigationLeft(
            title = state.title,
            painter = painterResource(state.closeIndicator),
            onClick = onClose,
            subtitle = state.subTitle,
        )
    }, backgroundColor = DesignSystemTheme.colors.surface.white) { contentPadding ->
        Column(Modifier.padding(contentPadding)) {
            // Each Content variant maps to exactly one view; Loading is matched by value rather
            // than by type, while Failure and Loaded carry data that is read from the smart-cast
            // content.
            when (val content = state.content) {
                is HotelInfoViewState.Content.Failure -> ErrorState(
                    error = content.error,
                    onUpdateState = onUpdate
                )

                is HotelInfoViewState.Content.Loaded -> HotelInfoContent(
                    info = content.hotelInfo,
                    onReadAllReviews = onReadAllReviews,
                    onWatchAllAmenities = onReadImportantInfo,
                    isBottomPanelAllowed = content.isBottomPanelAllowed,
                    onOpenMap = onOpenMap,
                    onMapClick = onMapClick,
                    onReadImportantInfo = onReadImportantInfo,
                    onOpenDescription = onOpenDescription,
                    onChooseRoomsClick = onChooseRoomsClick
                )

                HotelInfoViewState.Content.Loading -> LoadingState()
            }
        }
    }
}

/**
 * The informer's button always calls onUpdateState, which in this screen dispatches Refresh,
 * whatever the kind of failure.
 */
@Composable
fun ErrorState(
    error: NetworkFailure,
    onUpdateState: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(), contentAlignment = Alignment.Center
    ) {
        // ERROR and NO_DATA share the same hotel-specific message, while NO_CONNECTION uses the
        // shared strings from the core presentation module; all three reuse the core update button
        // label.
        when (error) {
            NetworkFailure.ERROR, NetworkFailure.NO_DATA -> SolvatecInformers.InternetError(
                text = stringResource(id = R.string.sw_hotel_no_back_description),
                title = stringResource(id = R.string.sw_hotel_no_back_title),
                buttonText = stringResource(id = com.solvatec.core.presentation.R.string.update),
                onButtonClick = onUpdateState
            )

            NetworkFailure.NO_CONNECTION -> SolvatecInformers.InternetError(
                text = stringResource(id = com.solvatec.core.presentation.R.string.no_connection_description),
                title = stringResource(id = com.solvatec.core.presentation.R.string.no_connection_title),
                buttonText = stringResource(id = com.solvatec.core.presentation.R.string.update),
                onButtonClick = onUpdateState
            )
        }
    }
}

/**
 * Uses the same padding, fill and centering as ErrorState, so the spinner and the error informer
 * sit in the same place below the top bar.
 */
@Composable
private fun LoadingState() {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(), contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Composable
private fun HotelInfoContent(
    info: HotelInfoViewState.Content.Loaded.HotelInfo,
    onReadAllReviews: () -> Unit,
    onWatchAllAmenities: () -> Unit,
    isBottomPanelAllowed: Boolean,
    onOpenMap: () -> Unit,
    onMapClick: () -> Unit,
    onReadImportantInfo: () -> Unit,
    onOpenDescription: () -> Unit,
    onChooseRoomsClick: () -> Unit,
) {
    // reviewsScrollState drives the horizontal review row and scrollState the whole page; both
    // survive recomposition but are reset once this composable leaves composition, for example
    // when a refresh switches the content to Loading and back.
    val reviewsScrollState = rememberScrollState()
    val scrollState = rememberScrollState()
    // Starts as true, so the about-the-hotel section is open on first display; the header row
    // below flips it on each tap.
    var expanded by remember { mutableStateOf(true) }
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives this scrolling column all height left over after the bottom panel, so
        // the select-rooms button stays pinned at the bottom instead of scrolling away with the
        // content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
        ) {

            // Pagination is shown only for two or more photos; with one photo or an empty list no
            // pager dots appear.
            SolvatecPhotoWrap.PhotoWrap(
                size = SolvatecPhotoWrap.Size.LARGE,
                urls = info.photos,
                showPagination = info.photos.size > 1
            )

            // numberOfReviews is null when reviewsCount is zero or less, so the card leaves the
            // review count out rather than showing a zero.
            SolvatecHotelCards.HotelCardContent(
                size = HotelCardContentSize.Large,
                stars = info.stars,
                name = info.name,
                rating = info.averageRating,
                numberOfReviews = if (info.reviewsCount > 0) {
                    // count selects the plural form, and the trailing argument is the number
                    // formatted into it.
                    pluralStringResource(
                        id = R.plurals.sw_hotel_review,
                        count = info.reviewsCount,
                        info.reviewsCount
                    )
                } else {
                    null
                },
                distanceToCenter = info.distanceToCenter,
                isBestChoice = false,
                hasTravelPolicyError = false,
                maxLines = Int.MAX_VALUE,
            )

            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // Map tap and copy action are wired to different callbacks: onMapClick dispatches
                // OpenMapScreen and onCopyClick dispatches OpenMap.
                SolvatecMapDescription(
                    latitude = info.latitude,
                    longitude = info.longitude,
                    address = info.address,
                    onMapClick = onMapClick,
                    onCopyClick = onOpenMap,
                    painter = painterResource(SWDSR.drawable.map),
                    type = SolvatecAddressType.Medium
                )

                Spacer(16.dp)

                // spacedBy(24.dp) inserts 24dp between each direct child: the check-in/out line,
                // the header row, and whichever expanded blocks are present.
                Column(
                    modifier = Modifier.padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    SolvatecInformers.Information(
                        text = info.checkInOutInfo,
                        leadingIcon = painterResource(SWDSR.drawable.clock_icon),
                    )
                    // The whole row is the tap target, not just the arrow; the arrow shows up
                    // while expanded and down while collapsed.
                    Row(
                        modifier = Modifier.clickable { expanded = !expanded },
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.sw_hotel_about_hotel),
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.titleXS,
                        )
                        Icon(
                            painter = painterResource(
                                if (expanded) SWDSR.drawable.up else SWDSR.drawable.down
                            ),
                            contentDescription = null,
                        )
                    }
                    // When collapsed, important information, reviews, amenities and the
                    // description link are all removed from composition, not just hidden.
                    if (expanded) {
                        // The important-information block is skipped entirely when importantInfo
                        // is null.
                        info.importantInfo?.let {
                            Column {
                                Text(
                                    text = stringResource(R.string.sw_hotel_important_information),
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                    style = DesignSystemTheme.typography.paragraphL,
                                )
                                SolvatecHotelsBuildingBlocks.SubTitleText(
                                    body = it,
                                    link = SolvatecHotelsBuildingBlocks.Link(
                                        stringResource(R.string.sw_hotel_read_full),
                                        onReadImportantInfo
                                    )
                                )
                            }
                        }
                        // Uses the same reviewsCount > 0 threshold as the card above, but the
                        // review row itself is built from info.reviews, so a positive count with
                        // an empty list shows the rating and button with no cards.
                        if (info.reviewsCount > 0) {
                            Column {
                                Text(
                                    text = stringResource(R.string.sw_hotel_reviews),
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                    style = DesignSystemTheme.typography.subtitleL,
                                )
                                Spacer(16.dp)
                                SolvatecHotelsBuildingBlocks.EstimationFlagRating(
                                    rating = info.averageRating,
                                    title = info.textRating,
                                    subtitle = pluralStringResource(
                                        id = R.plurals.sw_hotel_based_on_reviews,
                                        count = info.reviewsCount,
                                        info.reviewsCount
                                    ),
                                )
                                Spacer(16.dp)
                                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                                    // Each review card takes 80% of the available width
                                    val reviewWidth = remember {
                                        // fillMaxWidth makes the minimum width equal the maximum,
                                        // so minWidth is the full row width; with 360dp available
                                        // each card is 288dp, leaving 64dp of the next card
                                        // visible after the 8dp gap. remember has no key, so the
                                        // width is computed from the first constraints and kept
                                        // while this block stays composed.
                                        minWidth * 0.8f
                                    }
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .horizontalScroll(reviewsScrollState),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // Each review gets one card with a fixed 186dp height, so
                                        // cards in the row line up at the same height whatever
                                        // their text length; notLikedText is always passed as
                                        // null.
                                        for (review in info.reviews) {
                                            SolvatecHotelsBuildingBlocks.FeedBack(
                                                authorName = review.authorName,
                                                rating = review.rating,
                                                subtitle = review.date,
                                                comment = review.time,
                                                likedText = review.liked,
                                                notLikedText = null,
                                                footer = review.room,
                                                modifier = Modifier
                                                    .width(reviewWidth)
                                                    .height(186.dp)
                                                    .align(Alignment.Top)
                                            )
                                        }
                                    }
                                }
                                Spacer(12.dp)
                                // Sends OpenAllReviews through the callback passed in from
                                // HotelInfoUi.
                                SolvatecButtons.Bezeled(
                                    text = stringResource(id = R.string.sw_hotel_read_all_news),
                                    sizes = ButtonSizes.Primary.Medium,
                                    onClick = onReadAllReviews
                                )

                            }
                        }
                        // Amenities appear only when servicesAndAmenities is not null, but the
                        // description row below is shown whenever the section is expanded.
                        Column {
                            info.servicesAndAmenities?.let { amenities ->
                                Text(
                                    text = stringResource(R.string.sw_hotel_services_and_amenities),
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                    style = DesignSystemTheme.typography.subtitleL,
                                )
                                Spacer(16.dp)
                                SolvatecHotelsBuildingBlocks.BulletedList(
                                    items = amenities
                                )
                                Spacer(12.dp)
                                // onWatchAllAmenities is the same callback as onReadImportantInfo,
                                // so this button also dispatches OpenMoreHotelInfo.
                                SolvatecButtons.Bezeled(
                                    text = stringResource(R.string.sw_hotel_watch_all_amentities),
                                    sizes = ButtonSizes.Primary.Medium,
                                    onClick = onWatchAllAmenities
                                )
                            }

                            Spacer(16.dp)
                            // Tapping anywhere on this row dispatches OpenDescription; unlike the
                            // about-the-hotel header it opens another screen instead of expanding
                            // in place.
                            Row(
                                modifier = Modifier
                                    .clickable(onClick = onOpenDescription)
                                    .fillMaxWidth(),
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Text(
                                    text = stringResource(R.string.sw_hotel_hotel_description),
                                    color = DesignSystemTheme.colors.text.highestContrast,
                                    style = DesignSystemTheme.typography.subtitleL,
                                    modifier = Modifier.align(Alignment.CenterVertically)
                                )
                                Icon(
                                    painter = painterResource(id = SWDSR.drawable.right),
                                    contentDescription = null,
                                    modifier = Modifier.align(Alignment.CenterVertically)
                                )
                            }
                        }
                    }
                }
            }
        }
        // The panel sits outside the scrolling column, so when isBottomPanelAllowed is true it
        // stays fixed below the content with a divider above it; when false the scrolling column
        // takes the full height.
        if (isBottomPanelAllowed) {
            SolvatecOthers.Divider(Modifier.fillMaxWidth())
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Dispatches OpenRooms through the callback passed in from HotelInfoUi.
                SolvatecButtons.Primary(
                    Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_hotel_info_select_rooms),
                    sizes = ButtonSizes.Text.Large,
                    onClick = onChooseRoomsClick,
                )
            }
        }
    }
}

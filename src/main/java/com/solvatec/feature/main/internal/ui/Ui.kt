/*
 * Builds a main screen: a bottom-sheet scaffold whose background holds a horizontally scrolling
 * row of search cards, and whose sheet holds expense and info menu items, under a top bar with a
 * chat action and an optional workspace switcher. The caller supplies availability flags and click
 * callbacks, and Ui keeps only local view state: the measured scaffold height, the info scroll
 * position, the selected app space and the visibility of the demo modal and error flag. The
 * scaffold's measured height sets both the sheet's peek height and its content height. The info
 * scroll state is created in Ui and passed to InfoContent, so Ui can react to that scrolling. Two
 * dialogs, a demo modal and a change-workspace dialog, are drawn after the scaffold when their
 * state is set.
 */
package com.solvatec.feature.main.internal.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.feature.main.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.card_dialog.DialogWhenChangeWorkspace
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearchCard
import stg.design.components.components.switch_.AppSpace
import stg.design.components.components.switch_.WorkspaceSwitch
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Top bar height when no workspace switcher is shown; it is subtracted from the measured height to
 * size the sheet and its peek.
 */
private val topBarHeight = 45.dp

/**
 * Top bar height when the workspace switcher is shown, 20dp more than the plain bar.
 */
private val topBarHeightWithSwitcher = 65.dp

/**
 * Height reserved for the search content above the sheet; subtracting it makes the collapsed sheet
 * start below the search cards.
 */
private val searchContentHeight = 168.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun Ui(
    favoriteAvailable: Boolean,
    isTaxiAvailable: Boolean,
    isTransferAvailable: Boolean,
    isWorkspaceSwitchVisible: Boolean,
    isErrorNotification: Boolean,
    isDemoMode: Boolean,
    expenseEnable: Boolean,
    isChangeSpaceDialogVisible: Boolean,
    aeroEnable: Boolean,
    chatBadges: Int,
    onChat: () -> Unit,
    onAir: () -> Unit,
    onHotel: () -> Unit,
    onTrain: () -> Unit,
    onAeroExpress: () -> Unit,
    onExpense: () -> Unit,
    onContacts: () -> Unit,
    onOpened: () -> Unit,
    onFavorite: () -> Unit,
    onTaxi: () -> Unit,
    onTransferClick: () -> Unit,
    onOpenVacation: () -> Unit,
    onCancelSwapWorkspace: () -> Unit
) {
    // Remembered without a key, so it takes isErrorNotification only on first composition; later
    // values arrive through the LaunchedEffect at the end of Ui.
    val isError = remember { mutableStateOf(isErrorNotification) }
    val isDemoModalVisible = remember { mutableStateOf(false) }
    // Keyed on the parameter, so a new isChangeSpaceDialogVisible value replaces this state. The
    // code here never assigns it, so the dialog follows the parameter.
    val dialogForChangeSpace =
        remember(isChangeSpaceDialogVisible) { mutableStateOf(isChangeSpaceDialogVisible) }

    // Stays null until the scaffold reports its size; until then the sheet has no content and the
    // default peek height is used.
    val bottomSheetHeight: MutableState<Dp?> = remember { mutableStateOf(null) }

    // Set to VACATION by the switcher, and set back to SOLVATEC when the change-space dialog is
    // hidden or an error is consumed.
    val appSpace = remember { mutableStateOf(AppSpace.SOLVATEC) }

    val bottomSheetState = rememberBottomSheetScaffoldState()

    val infoScrollState = rememberScrollState()
    // Used to convert the measured pixel height into Dp for bottomSheetHeight.
    val density = LocalDensity.current
    // True once the info content is scrolled away from its top or is being scrolled.
    // derivedStateOf recomposes readers only when this Boolean flips, not on every scroll pixel.
    val openNavigation = remember {
        derivedStateOf {
            infoScrollState.value > 0 || infoScrollState.isScrollInProgress
        }
    }

    // The sheet has square corners only when it is expanded and settled. While progress is below
    // 1, mid-drag or mid-animation, and when collapsed, it keeps radius18.
    val sheetRadius = when {
        bottomSheetState.bottomSheetState.progress < 1f -> {
            DesignSystemTheme.radius.radius18
        }

        bottomSheetState.bottomSheetState.isExpanded -> {
            CornerSize(0.dp)
        }

        else -> {
            DesignSystemTheme.radius.radius18
        }
    }

    val color = DesignSystemTheme.colors.surface.white
    val scrimColor = DesignSystemTheme.colors.surface.highLight

    // Peek height is the measured height minus the search content and the top bar. For example,
    // 800dp with the switcher gives 800 − 168 − 65 = 567dp, and without it 800 − 168 − 45 = 587dp.
    // Before the first measurement the scaffold default is used.
    val rememberedSheetPeekHeight = bottomSheetHeight.value?.let {
        it - searchContentHeight - if (isWorkspaceSwitchVisible) {
            topBarHeightWithSwitcher
        } else {
            topBarHeight
        }
    } ?: BottomSheetScaffoldDefaults.SheetPeekHeight

    // Sheet drag gestures are enabled only while the info content rests at its top.
    val rememberedGesturesEnabled = !infoScrollState.canScrollBackward
    // The scaffold draws the top bar, the search content behind the sheet and the sheet itself.
    // The size reported here feeds both the peek height and the sheet content height.
    SolvatecBottomSheetDialogs.Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .onSizeChanged { size ->
                bottomSheetHeight.value = with(density) {
                    // The height is converted to Dp so it can be combined with the Dp constants
                    // above.
                    size.height.toDp()
                }
            },
        state = bottomSheetState,
        topBar = {
            Column {
                // The main screen has no back action, so the navigation icon is left empty. The
                // chat icon with its badge sits in the actions; in demo mode it opens the demo
                // modal instead.
                SolvatecTopBars.TopNavigationLeft(
                    title = "",
                    painter = ColorPainter(Color.Transparent),
                    actions = {
                        UiKtUiTopNavigationLeft(isDemoMode, onChat, chatBadges, isDemoModalVisible)(this)
                    },
                    showDivider = false,
                    color = Color.Transparent,
                    onClick = {},
                )
                // The workspace switcher is shown under the top bar when switching is allowed.
                if (isWorkspaceSwitchVisible) {
                    // Choosing the right-hand option marks the space as VACATION locally and then
                    // notifies the caller through onOpenVacation.
                    WorkspaceSwitch(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        appSpace = appSpace.value,
                        textLeft = stringResource(R.string.sw_main_text_switcher_work),
                        textRight = stringResource(R.string.sw_main_text_switcher_vacation),
                        action = {
                            appSpace.value = AppSpace.VACATION
                            onOpenVacation()
                        },
                    )
                }
                // A divider under the top bar animates in while the info content is scrolled or
                // scrolling, and out again when it rests at its top.
                AnimatedVisibility(visible = openNavigation.value) {
                    Divider(
                        color = DesignSystemTheme.colors.surface.medium,
                        thickness = 1.dp
                    )
                }
            }
        },
        sheetContent = {
            bottomSheetHeight.value?.let { height ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(
                            height = height - if (isWorkspaceSwitchVisible) {
                                // The sheet content fills the measured height minus the top bar.
                                // For example, 800dp with the switcher gives a 735dp box, so an
                                // expanded sheet stops below the top bar.
                                topBarHeightWithSwitcher
                            } else {
                                topBarHeight
                            }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Receives Ui's scroll state, so Ui can read the scroll position for the
                    // divider and for sheet gestures.
                    InfoContent(
                        state = infoScrollState,
                        isFavoriteAvailable = favoriteAvailable,
                        isExpenseEnable = expenseEnable,
                        onExpense = onExpense,
                        onContacts = onContacts,
                        onFavorite = onFavorite
                    )
                }
            }
        },
        content = {
            Column {
                // With the workspace switcher shown, the search content starts 8dp lower.
                if (isWorkspaceSwitchVisible) Spacer(
                    Modifier.height(
                        DesignSystemTheme.spaces.space8
                    )
                )

                // The search cards are the scaffold content, visible above the collapsed sheet
                // within the height reserved by searchContentHeight.
                SearchContent(
                    isAeroExpressEnable = aeroEnable,
                    isTaxiAvailable = isTaxiAvailable,
                    isTransferAvailable = isTransferAvailable,
                    onAir = onAir,
                    onHotel = onHotel,
                    onTrain = onTrain,
                    onTaxi = onTaxi,
                    onTransferClick = onTransferClick,
                    onAeroExpress = onAeroExpress
                )
            }
        },
        sheetGesturesEnabled = rememberedGesturesEnabled,
        sheetShape = RoundedCornerShape(sheetRadius),
        sheetElevation = 0.dp,
        sheetBackgroundColor = color,
        sheetPeekHeight = rememberedSheetPeekHeight,
        sheetScrimColor = scrimColor
    )

    // The modal stays until its own dismiss callback clears the flag.
    if (isDemoModalVisible.value) {
        DemoModalDialog { isDemoModalVisible.value = false }
    }
    // While the change-space dialog is hidden, the space is reset to SOLVATEC on every
    // composition.
    if (dialogForChangeSpace.value) {
        // The empty onDismissRequest means back presses and outside taps do not close it, so the
        // dialog stays until the caller sets isChangeSpaceDialogVisible to false. With
        // usePlatformDefaultWidth off, the content sets its own width inside the 16dp padding.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Read inside the dialog content, so the string resolves in the dialog's own
            // composition.
            val title = stringResource(R.string.sw_main_dialog_change_header)
            DialogWhenChangeWorkspace(
                modifier = Modifier
                    .padding(DesignSystemTheme.spaces.space16),
                textHeader = title,
                textContent = stringResource(R.string.sw_main_dialog_change_content),
                onCancel = onCancelSwapWorkspace
            )
        }
    } else appSpace.value = AppSpace.SOLVATEC

    // The error is consumed once: the space resets to SOLVATEC and the flag is cleared, so this
    // runs once per true value.
    if (isError.value) {
        // This assignment and the clear run during composition. Clearing the flag stops the next
        // recomposition from repeating the reset.
        appSpace.value = AppSpace.SOLVATEC
        isError.value = false
    }

    // Keyed on Unit, so onOpened runs once each time Ui enters the composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        onOpened()
    }

    // Restarts whenever isErrorNotification changes and copies it into isError. A true value is
    // then consumed by the check above on the next composition.
    LaunchedEffect(isErrorNotification) {
        isError.value = isErrorNotification
    }
}

/**
 * Shows a heading and a horizontally scrolling row of search cards. Flights, hotels and trains are
 * always present, and aeroexpress, taxi and transfer depend on their flags.
 */
@Composable
private fun SearchContent(
    isAeroExpressEnable: Boolean,
    isTaxiAvailable: Boolean,
    isTransferAvailable: Boolean,
    onAir: () -> Unit,
    onHotel: () -> Unit,
    onTrain: () -> Unit,
    onTaxi: () -> Unit,
    onTransferClick: () -> Unit,
    onAeroExpress: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                top = 16.dp
            )
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {
            Text(
                stringResource(R.string.sw_main_start_search),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.titleXS
            )
        }
        // Gap between the heading and the card row.
        12.dp.Spacer()
        // The row scrolls on its own remembered state, separate from the info scroll state that Ui
        // watches.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Arrangement.spacedBy also puts 8dp between this end spacer and the first card, and
            // the same applies at the far end.
            8.dp.Spacer()
            SolvatecSearchCard.SearchCard(
                painter = painterResource(R.drawable.plane),
                label = stringResource(R.string.sw_main_flights),
                pattern = SolvatecSearchCard.Patterns.DIAGONALS,
                onClick = onAir
            )
            SolvatecSearchCard.SearchCard(
                painter = painterResource(R.drawable.hotel),
                label = stringResource(R.string.sw_main_hotels),
                pattern = SolvatecSearchCard.Patterns.SQUARES,
                onClick = onHotel
            )
            SolvatecSearchCard.SearchCard(
                painter = painterResource(id = R.drawable.train_icon),
                label = stringResource(R.string.sw_main_train_tickets),
                pattern = SolvatecSearchCard.Patterns.CIRCLE,
                onClick = onTrain
            )
            // Aeroexpress, taxi and transfer cards are appended in that order only when their
            // flags are set. Hidden cards take no space in the row.
            if (isAeroExpressEnable) {
                SolvatecSearchCard.SearchCard(
                    painter = painterResource(id = R.drawable.aeroexpress_icon),
                    label = stringResource(R.string.sw_main_aeroexpress),
                    pattern = SolvatecSearchCard.Patterns.DIAGONALS,
                    onClick = onAeroExpress
                )
            }
            if (isTaxiAvailable) {
                SolvatecSearchCard.SearchCard(
                    painter = painterResource(id = stg.design.components.R.drawable.taxi),
                    label = stringResource(R.string.sw_main_taxi_search),
                    pattern = SolvatecSearchCard.Patterns.DIAMONDS,
                    onClick = onTaxi
                )
            }
            if (isTransferAvailable) {
                SolvatecSearchCard.SearchCard(
                    painter = painterResource(id = stg.design.components.R.drawable.transfer),
                    label = stringResource(R.string.sw_main_transfer_search),
                    pattern = SolvatecSearchCard.Patterns.SQUARES,
                    onClick = onTransferClick
                )
            }
            8.dp.Spacer()
        }

    }
}

/**
 * Renders the sheet body: an optional expense-report block, then an info section with a contact
 * item and an optional favorites item.
 */
@Composable
private fun InfoContent(
    state: ScrollState,
    isFavoriteAvailable: Boolean,
    isExpenseEnable: Boolean,
    onExpense: () -> Unit,
    onContacts: () -> Unit,
    onFavorite: () -> Unit
) {
    // Padding is applied before verticalScroll, so the 16dp inset stays fixed outside the
    // scrolling area. The scroll state is the one Ui uses to toggle the divider and sheet
    // gestures.
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(state)
    ) {
        // The create heading, the expense card and the 24dp gap after it appear only when expenses
        // are enabled; otherwise the info heading is first.
        if (isExpenseEnable) {
            Text(
                stringResource(R.string.sw_main_create),
                style = DesignSystemTheme.typography.titleXS,
                color = DesignSystemTheme.colors.text.highestContrast
            )
            16.dp.Spacer()
            // The whole card is one click target that calls onExpense.
            SolvatecCards.Primary(
                modifier = Modifier
                    .clickable(onClick = onExpense),
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
            ) {
                Text(
                    stringResource(R.string.sw_main_create_expense_report),
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast
                )
                Text(
                    stringResource(R.string.sw_main_create_expense_report_description),
                    color = DesignSystemTheme.colors.text.highestContrast
                )
            }
            24.dp.Spacer()
        }
        Text(
            stringResource(R.string.sw_main_info),
            style = DesignSystemTheme.typography.titleXS,
            color = DesignSystemTheme.colors.text.highestContrast
        )
        16.dp.Spacer()
        // The contact item is always shown, whatever the flags.
        SolvatecMenu.Item(
            text = stringResource(R.string.sw_main_contact_us),
            colors = MenuItemColors.gray(),
            startIcon = painterResource(R.drawable.phone),
            endIcon = painterResource(id = R.drawable.right),
            onClick = onContacts
        )
        // Favorites is added under contacts only when it is available.
        if (isFavoriteAvailable) {
            SolvatecMenu.Item(
                text = stringResource(R.string.sw_main_favorite),
                colors = MenuItemColors.gray(),
                startIcon = painterResource(id = stg.design.components.R.drawable.heart_simple),
                endIcon = painterResource(R.drawable.right),
                onClick = onFavorite
            )
        }
    }
}

/**
 * A modal sheet holding the demo informer. Both the modal's dismiss and the informer's button call
 * the same onDismissRequest, so either closes it.
 */
@Composable
private fun DemoModalDialog(onDismissRequest: () -> Unit) {
    SolvatecBottomSheetDialogs.Modal(onDismissRequest) {
        SolvatecInformers.Demo(onClick = onDismissRequest)
    }
}

@Preview
@Composable
private fun PreviewMainUi() {
    // Previews the screen with every optional feature on, demo mode on, five chat badges and the
    // change-space dialog hidden.
    SolvatecTheme {
        Ui(
            favoriteAvailable = true,
            isTaxiAvailable = true,
            isWorkspaceSwitchVisible = true,
            isErrorNotification = false,
            isDemoMode = true,
            onChat = {},
            expenseEnable = true,
            isChangeSpaceDialogVisible = false,
            chatBadges = 5,
            aeroEnable = true,
            onAir = {},
            onHotel = {},
            onTrain = {},
            onAeroExpress = {},
            onExpense = {},
            onContacts = {},
            onOpened = {},
            onFavorite = {},
            onTaxi = {},
            isTransferAvailable = true,
            onTransferClick = {},
            onOpenVacation = {},
            onCancelSwapWorkspace = {}
        )
    }
}

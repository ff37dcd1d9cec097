/*
 * Renders the employee details screen from a store's view state and turns user gestures into store
 * messages. EmployeeDetailsUi collects the state and hands Main a fixed set of dispatching
 * lambdas. Main picks a loading, failure or success body and builds the save bar. ContentSuccess
 * lays out the editable name fields and a column of information cards, each built by its own
 * composable from one slice of the Success state. Name fields keep local text seeded from the
 * Success state and forward each edit and focus change to the store, while card taps reach the
 * store only when the employee is not a demo.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.feature.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import io.github.quarito.keemun.core.store.Store
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.extensions.Spacer
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.painterResource
import com.solvatec.feature.employees.R
import kotlinx.coroutines.launch
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.inputs.SolvatecInputs
import com.solvatec.core.presentation.R as PresentationR
import stg.design.components.R as DesignR
import androidx.compose.foundation.layout.height
import androidx.compose.ui.util.fastFlatMap
import androidx.compose.ui.util.fastMap
import com.solvatec.core.presentation.SupportedCountry
import com.solvatec.feature.employees.details.store.Contact
import stg.design.components.components.inputs.PhoneNumberTransformation
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import com.solvatec.feature.employees.R as SolvatecEmployeesR
import stg.design.components.R as StgDesignSystemR
import androidx.compose.ui.graphics.Color
import coil.compose.rememberAsyncImagePainter
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.inputs.RussianPassportSeriesAndNumberVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.feature.employees.R as EmployeesR
import stg.design.components.components.inputs.BirthCertificateSeriesAndNumberVisualTransformation
import stg.design.components.components.inputs.InternationalPassportSeriesAndNumberVisualTransformation
import stg.design.sw.theme.SolvatecTheme

// Entry composable that collects the employee details state and wires every user action
// to the store.
@Composable
public fun EmployeeDetailsUi(store: Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg>) {
    // Each new state emitted by the store recomposes the whole screen from here down, because
    // every composable below reads only what Main passes on.
    val state by store.state.collectAsState()
    // The lambdas are passed by position, so their order must match Main's parameter list exactly.
    // Many of them share the type () -> Unit, so swapping two would still compile and would send
    // the wrong message. For example, exchanging the OnRetry and OnBack lines would make the retry
    // button navigate back.
    Main(
        state,
        { store.dispatch(EmployeeDetailsExternalMsg.OnSurnameChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnNameChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnPatronymicChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnSurnameFocusChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnNameFocusChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnPatronymicFocusChanged(it)) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnContactEdit) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnDocumentEdit) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnPersonal) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnBonusCard) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnJobDetails) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnAccessRights) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnReportData) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnRetry) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnBack) },
        { store.dispatch(EmployeeDetailsExternalMsg.OnComplete) },
        { store.dispatch(EmployeeDetailsExternalMsg.SendAnalytic(EmployeesAnalytics.EmployeeDetails.EmployeeInformationSheetOpened)) },
    )
}

/**
 * Chooses the screen body from state.content and owns the chrome around it: the top bar, the save
 * bar and the saving overlay. It holds no state of its own and only forwards the callbacks to the
 * composable that uses them.
 */
@Composable
private fun Main(
    state: EmployeeDetailsViewState,
    onSurnameChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onPatronymicChange: (String) -> Unit,
    onSurnameFocusChange: (Boolean) -> Unit,
    onNameFocusChange: (Boolean) -> Unit,
    onPatronymicFocusChange: (Boolean) -> Unit,
    onContactEditClick: () -> Unit,
    onDocumentEditClick: () -> Unit,
    onPersonalEditClick: () -> Unit,
    onBonusCardEditClick: () -> Unit,
    onJobDetails: () -> Unit,
    onAccessRights: () -> Unit,
    onReportData: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onComplete: () -> Unit,
    onEmployeeInformationSheetOpened: () -> Unit
) {
    // Captured here so the tap detector below can clear focus from whichever input currently holds
    // it.
    val focusManager = LocalFocusManager.current
    // Read once so the bottom bar's loader and the dimming overlay below always reflect the same
    // value within one composition.
    val savingLoading = state.savingLoading
    DesignSystemScaffold(
        // Tapping anywhere outside an input clears the focus
        modifier = Modifier.pointerInput(Unit) {
            // Keying pointerInput on Unit starts the gesture detector once and keeps it across
            // recompositions instead of restarting it on every state change.
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                }
            )
        },
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.topBarTitle,
                subtitle = state.topBarSubTitle,
                onClick = onBack
            )
        },
        bottomBar = {
            val content = state.content as? EmployeeDetailsViewState.Content.Success

            BottomBar(
                text = stringResource(R.string.save),
                reportDataError = content?.reportData?.employeeNumberError,
                isEnable = (content?.completeButtonEnabled == true),
                savingLoading = savingLoading,
                onSaveButtonClick = onComplete
            )
        }
    ) { paddings ->
        Box(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding content in the when subject smart-casts it in each branch, so Success fields
            // and Failure's title and description can be read directly.
            when (val content = state.content) {
                is EmployeeDetailsViewState.Content.Success -> {
                    // Only this branch receives the edit and navigation callbacks, so none of them
                    // can fire while the screen is loading or has failed.
                    ContentSuccess(
                        success = content,
                        onSurnameChange = onSurnameChange,
                        onNameChange = onNameChange,
                        onPatronymicChange = onPatronymicChange,
                        onSurnameFocusChange = onSurnameFocusChange,
                        onNameFocusChange = onNameFocusChange,
                        onPatronymicFocusChange = onPatronymicFocusChange,
                        onContactClick = onContactEditClick,
                        onDocumentsClick = onDocumentEditClick,
                        onPersonalClick = onPersonalEditClick,
                        onBonusesClick = onBonusCardEditClick,
                        onCompaniesClick = onJobDetails,
                        onAccessRightsClick = onAccessRights,
                        onReportDataClick = onReportData,
                        onInformationClick = onEmployeeInformationSheetOpened
                    )
                }
                is EmployeeDetailsViewState.Content.Failure -> {
                    // The failure body offers only a retry, which dispatches OnRetry. The back
                    // arrow in the top bar stays available in this state as well.
                    Failure(
                        title = content.title,
                        description = content.description,
                        onRetry = onRetry
                    )
                }
                is EmployeeDetailsViewState.Content.Loading -> {
                    // Placeholder bars are shown until the store reports a result.
                    SkeletonLoading()
                }
            }
        }
    }
    // Dims the screen while saving
    if (savingLoading) {
        // This box is emitted after the scaffold, so it is drawn over it and spans the full size.
        // It tints the screen with the highlight surface colour at 40 percent alpha.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = DesignSystemTheme.colors.surface.highLight.copy(alpha = 0.4f)
                )
                .clickable(enabled = false) {
                    // none click
                }
        )
    }
}

// This part of the file holds the bottom bar: a divider, an optional attention notice
// and a primary button whose label is swapped for a loader while saving.
@Composable
private fun BottomBar(
    text: String,
    reportDataError: EmployeeDetailsViewState.Content.Success.ReportData.EmployeeNumberError?,
    isEnable: Boolean,
    savingLoading: Boolean,
    onSaveButtonClick: () -> Unit,
) {
    // The divider and the column share this box, so the divider overlays the top edge of the bar
    // instead of taking its own row.
    Box(
        modifier = Modifier.fillMaxWidth()
            .background(DesignSystemTheme.colors.surface.white),
    ) {
        SolvatecOthers.Divider(
            modifier = Modifier.align(Alignment.TopCenter)
        )

        // The column's 16 dp padding keeps the notice and the button clear of the divider drawn at
        // the top.
        Column(
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.Center)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The attention notice and its trailing gap appear only when an employee number error
            // exists. Without an error, the button sits directly under the padding.
            reportDataError?.let { error ->
                SolvatecInformers.Attention(
                    items = listOf(error.description),
                    title = error.title
                )

                Spacer(16.dp)
            }

            // The enabled state comes only from isEnable. Main sets it to false whenever content
            // is not Success, so the button is disabled while loading or after a failure.
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                sizes = ButtonSizes.Primary.Large,
                enabled = isEnable,
                onClick = onSaveButtonClick
            ) {
                // While saving, the label is replaced by a white circular loader inside the same
                // button, so the bar keeps its height.
                when (savingLoading) {
                    true -> SolvatecLoaderes.Circular(color = DesignSystemTheme.colors.surface.white)
                    // With fill set to false, the weight limits the label to the space left in the
                    // button without stretching it. A long label therefore stays on one line and
                    // ends in an ellipsis.
                    false -> Text(
                        modifier = Modifier.weight(fill = false, weight = 1f),
                        text = text,
                        style = DesignSystemTheme.typography.paragraphM,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Builds the scrollable body for a loaded employee: a header row, a card with the three name
 * inputs, and the information cards in a fixed order. It owns three pieces of local UI state: the
 * text of each name field, whether the employee information sheet is open, and whether the demo
 * alert sheet is open. In demo mode, every card's edit action opens the demo alert instead of
 * calling its callback.
 */
@Composable
private fun ContentSuccess(
    success: EmployeeDetailsViewState.Content.Success,
    onSurnameChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onPatronymicChange: (String) -> Unit,
    onSurnameFocusChange: (Boolean) -> Unit,
    onNameFocusChange: (Boolean) -> Unit,
    onPatronymicFocusChange: (Boolean) -> Unit,
    onContactClick: () -> Unit,
    onDocumentsClick: () -> Unit,
    onPersonalClick: () -> Unit,
    onBonusesClick: () -> Unit,
    onCompaniesClick: () -> Unit,
    onAccessRightsClick: () -> Unit,
    onReportDataClick: () -> Unit,
    onInformationClick: () -> Unit,
) {
    // Everything below scrolls as one column, including the two modal sheets declared at the end,
    // which live in composition rather than in the layout flow.
    Column(
        modifier = Modifier
            .background(DesignSystemTheme.colors.surface.highLight)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Plain remember keeps the sheet open across recompositions, but the flag resets to closed
        // if ContentSuccess leaves the composition, for example after a switch to Loading and
        // back.
        val (isEmployeeInfoSheetVisible, setEmployeeInfoSheetVisible) = remember { mutableStateOf(false) }
        
        Spacer(16.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.sw_employees_mandatory_information),
                style = DesignSystemTheme.typography.subtitleL,
            )

            // The information icon, and so the only way to open the employee information sheet,
            // exists only for a new employee.
            if (success.newEmployee) {
                Icon(
                    painter = painterResource(DesignR.drawable.information),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // The analytics event is dispatched before the sheet opens. In
                            // EmployeeDetailsUi this callback maps to SendAnalytic with
                            // EmployeeInformationSheetOpened.
                            onInformationClick()
                            setEmployeeInfoSheetVisible(true)
                        },
                    tint = DesignSystemTheme.colors.surface.dark,
                )
            }
        }

        Spacer(20.dp)

        // A single flag decides both whether the name inputs are editable and whether card taps
        // reach the store.
        val isDemo = success.isDemo

        // Zero content padding on the card; the inner column supplies its own 16 dp padding and
        // the 16 dp spacing between inputs.
        SolvatecCards.Primary(
            values = PaddingValues(0.dp),
            color = DesignSystemTheme.colors.surface.white,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each field is seeded from the Success state only the first time it is composed.
                // Later Success states with a different surname do not overwrite what the field
                // shows. Every edit updates both the local copy and the store, so the two stay in
                // step as long as only the user changes the text.
                val (surnameValue, setSurnameValue) = remember { mutableStateOf(success.surname) }
                val (nameValue, setNameValue) = remember { mutableStateOf(success.name) }
                val (patronymicValue, setPatronymicValue) = remember { mutableStateOf(success.patronymic) }

                // One source per input lets each field report its own focus. Sharing one source
                // would mix the events of all three fields.
                val surnameInteractionSource = remember { MutableInteractionSource() }
                val nameInteractionSource = remember { MutableInteractionSource() }
                val patronymicInteractionSource = remember { MutableInteractionSource() }

                // Reports focus gain and loss of each name field
                LaunchedEffect(key1 = Unit) {
                    // Each collect suspends for as long as the effect runs, so every source needs
                    // its own child coroutine. Collecting the three one after another in a single
                    // coroutine would leave the second and third never observed.
                    launch {
                        surnameInteractionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is FocusInteraction.Focus -> onSurnameFocusChange(true)
                                is FocusInteraction.Unfocus -> onSurnameFocusChange(false)
                            }
                        }
                    }
                    launch {
                        nameInteractionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is FocusInteraction.Focus -> onNameFocusChange(true)
                                is FocusInteraction.Unfocus -> onNameFocusChange(false)
                            }
                        }
                    }
                    launch {
                        patronymicInteractionSource.interactions.collect { interaction ->
                            when (interaction) {
                                is FocusInteraction.Focus -> onPatronymicFocusChange(true)
                                is FocusInteraction.Unfocus -> onPatronymicFocusChange(false)
                            }
                        }
                    }
                }

                // A null error means the field is valid. A non-null string both turns on the error
                // styling and is shown as the supporting text.
                val surnameError = success.surnameError
                val nameError = success.nameError
                val patronymicError = success.patronymicError

                // Shared by the three inputs' Next actions, which clear focus rather than moving
                // it to the following field.
                val focusManager = LocalFocusManager.current

                // In demo mode the field is read-only and disabled, and its clear icon is removed.
                // The clear action resets the local text and sends an empty surname to the store,
                // in the same order as a normal edit.
                SolvatecInputs.Input(
                    isPasswordVisible = true,
                    value = surnameValue,
                    onValueChange = {
                        setSurnameValue(it)
                        onSurnameChange(it)
                    },
                    label = stringResource(R.string.sw_employees_surname_label),
                    placeholder = "",
                    isError = surnameError != null,
                    supportingText = surnameError,
                    isReadOnly = isDemo,
                    isEnabled = !isDemo,
                    trailingIcon = if (isDemo) null else painterResource(DesignR.drawable.cancel),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                    onEndIconClick = {
                        setSurnameValue("")
                        onSurnameChange("")
                    },
                    actions = KeyboardActions(
                        onNext = { focusManager.clearFocus() },
                    ),
                    source = surnameInteractionSource,
                )

                // Same wiring as the surname input, bound to the name value, error, focus source
                // and OnNameChanged.
                SolvatecInputs.Input(
                    isPasswordVisible = true,
                    value = nameValue,
                    onValueChange = {
                        setNameValue(it)
                        onNameChange(it)
                    },
                    label = stringResource(R.string.sw_employees_name_label),
                    placeholder = "",
                    isError = nameError != null,
                    supportingText = nameError,
                    isReadOnly = isDemo,
                    isEnabled = !isDemo,
                    trailingIcon = if (isDemo) null else painterResource(DesignR.drawable.cancel),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                    onEndIconClick = {
                        setNameValue("")
                        onNameChange("")
                    },
                    actions = KeyboardActions(
                        onNext = { focusManager.clearFocus() },
                    ),
                    source = nameInteractionSource,
                )

                // Same wiring as the surname input, bound to the patronymic value, error, focus
                // source and OnPatronymicChanged.
                SolvatecInputs.Input(
                    isPasswordVisible = true,
                    value = patronymicValue,
                    onValueChange = {
                        setPatronymicValue(it)
                        onPatronymicChange(it)
                    },
                    label = stringResource(R.string.sw_employees_patronymic_label),
                    placeholder = "",
                    isError = patronymicError != null,
                    supportingText = patronymicError,
                    isReadOnly = isDemo,
                    isEnabled = !isDemo,
                    trailingIcon = if (isDemo) null else painterResource(DesignR.drawable.cancel),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                    onEndIconClick = {
                        setPatronymicValue("")
                        onPatronymicChange("")
                    },
                    actions = KeyboardActions(
                        onNext = { focusManager.clearFocus() },
                    ),
                    source = patronymicInteractionSource,
                )
            }
        }

        Spacer(8.dp)

        // One flag is shared by all six cards below. Any card tapped in demo mode opens the same
        // alert sheet, and the store is not told about the tap.
        val (isDemoModeAlertSheetVisible, setDemoModeAlertSheetVisible) = remember { mutableStateOf(false) }

        // A null personal value turns the card into a fixed-height header with an add icon. The
        // tap is routed through the same demo check either way.
        PersonalCard(
            personal = success.personal,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onPersonalClick()
            }
        )

        Spacer(8.dp)

        // In demo mode this opens the alert sheet; otherwise it dispatches OnContactEdit.
        ContactCard(
            contact = success.contact,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onContactClick()
            }
        )

        Spacer(8.dp)

        // In demo mode this opens the alert sheet; otherwise it dispatches OnDocumentEdit.
        DocumentCard(
            documents = success.documents,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onDocumentsClick()
            }
        )

        Spacer(32.dp)

        Text(
            text = stringResource(R.string.sw_employees_additional_information),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            style = DesignSystemTheme.typography.subtitleL,
        )

        Spacer(20.dp)

        // The access rights card and the 8 dp gap after it are both inside the let, so a null
        // value removes the section without leaving an extra gap.
        success.accessRights?.let {
            AccessRightsCard(
                rights = it,
                onEdit = {
                    if (isDemo) setDemoModeAlertSheetVisible(true) else onAccessRightsClick()
                }
            )
            Spacer(8.dp)
        }

        // As with access rights, a null companies list removes the job card and its gap together.
        // An empty but non-null list still shows the card with no rows.
        success.companies?.let {
            JobCard(
                companies = it,
                onEdit = {
                    if (isDemo) setDemoModeAlertSheetVisible(true) else onCompaniesClick()
                }
            )
            Spacer(8.dp)
        }

        // Bonus cards are always shown. An empty list produces the collapsed header with an add
        // icon.
        BonusesCard(
            bonusCards = success.bonusCards,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onBonusesClick()
            }
        )

        Spacer(8.dp)

        // Report data may be null, in which case ReportDataCard shows only its header. Its
        // employee number error is also what the bottom bar shows as an attention notice.
        ReportDataCard(
            data = success.reportData,
            onClick = {
                if (isDemo) setDemoModeAlertSheetVisible(true) else onReportDataClick()
            },
        )

        Spacer(8.dp)

        // Both the dismiss gesture and the confirm button close the sheet by clearing the local
        // flag. No message is sent to the store when the sheet closes.
        if (isEmployeeInfoSheetVisible) {
            SolvatecBottomSheetDialogs.Modal(
                onDismissRequest = {
                    setEmployeeInfoSheetVisible(false)
                }
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.sw_employees_employee_information_sheet_title),
                        style = DesignSystemTheme.typography.titleXS,
                    )
                    Spacer(8.dp)
                    Text(
                        text = stringResource(R.string.sw_employees_change_access_status_tip),
                        style = DesignSystemTheme.typography.bodyM,
                    )
                    Spacer(24.dp)
                    SolvatecButtons.Primary(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(PresentationR.string.understandable),
                        sizes = ButtonSizes.Primary.Large,
                        onClick = {
                            setEmployeeInfoSheetVisible(false)
                        }
                    )
                }
            }
        }

        // The demo informer's own button and the dismiss request both just hide the sheet. Nothing
        // is dispatched.
        if (isDemoModeAlertSheetVisible) {
            SolvatecBottomSheetDialogs.Modal(
                onDismissRequest = {
                    setDemoModeAlertSheetVisible(false)
                }
            ) {
                SolvatecInformers.Demo(
                    onClick = {
                        setDemoModeAlertSheetVisible(false)
                    }
                )
            }
        }
    }
}

/**
 * Builds the rights and access block from one content group. listOfNotNull drops the travel policy
 * row when travelPolicy is null, while the access status row is always present. So the block has
 * one or two rows, with the status last.
 */
@Composable
private fun AccessRightsCard(
    rights: EmployeeDetailsViewState.Content.Success.AccessRights,
    onEdit: () -> Unit,
) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(SolvatecEmployeesR.string.sw_employees_rights_and_access),
            iconEnd = InformationBlock.IconInfo(
                icon = StgDesignSystemR.drawable.edit,
                iconColor = DesignSystemTheme.colors.surface.dark,
                onClick = onEdit,
            ),
        ),
        list = listOf(
            InformationBlock.InfoBlockContent(
                items = listOfNotNull(
                    rights.travelPolicy?.let { travelPolicy ->
                        InformationBlock.InfoBlockContent.Item(
                            text = travelPolicy,
                            label = stringResource(SolvatecEmployeesR.string.sw_employees_travel_policy),
                        )
                    },
                    InformationBlock.InfoBlockContent.Item(
                        text = rights.status,
                        label = stringResource(SolvatecEmployeesR.string.sw_employees_access_to_service_label),
                    ),
                ),
            ),
        ),
        null,
    )
}

/**
 * Flattens all companies into one content group under a single title with an edit icon. For
 * example, company A with departments X and Y followed by company B with none gives the rows A, X,
 * Y, B. An empty list gives a group with no rows.
 */
@Composable
private fun JobCard(
    companies: List<EmployeeDetailsViewState.Content.Success.Company>,
    onEdit: () -> Unit,
) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(SolvatecEmployeesR.string.sw_employees_job_details),
            iconEnd = InformationBlock.IconInfo(
                icon = StgDesignSystemR.drawable.edit,
                iconColor = DesignSystemTheme.colors.surface.dark,
                onClick = onEdit,
            ),
        ),
        list = listOf(
            InformationBlock.InfoBlockContent(
                // One company row followed by a row per department
                items = companies.fastFlatMap { company ->
                    listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = company.name,
                            label = stringResource(SolvatecEmployeesR.string.sw_employees_company),
                        ),
                    ) + company.departments.fastMap {
                        // Every department row uses the same department label, so rows are told
                        // apart only by their order under the company row above them.
                        InformationBlock.InfoBlockContent.Item(
                            text = it,
                            label = stringResource(SolvatecEmployeesR.string.sw_employees_department),
                        )
                    }
                },
            ),
        ),
        null,
    )
}

// Without a contact the card collapses to a fixed-height header with an add icon
@Composable
private fun ContactCard(
    contact: Contact?,
    onClick: () -> Unit,
) {
    // This single check drives the end icon, its colour, the divider and the fixed 56 dp height,
    // so all four switch together.
    val isContactNull = contact == null
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(SolvatecEmployeesR.string.sw_employees_contacts),
            iconEnd = InformationBlock.IconInfo(
                icon = if (isContactNull) StgDesignSystemR.drawable.plus else StgDesignSystemR.drawable.edit,
                iconColor = if (isContactNull) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.dark,
                onClick = onClick,
            ),
            dividerType = if (isContactNull) null else InformationBlock.Title.DividerType.FULL,
        ),
        list = contact?.let {
            // The phone number is stored as plain text. The visual transformation only formats how
            // it is displayed, using the supported country codes and falling back to the default
            // code and mask. The no-op mask callback is remembered so the same lambda instance is
            // passed on each recomposition.
            listOf(
                InformationBlock.InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = contact.phoneNumber,
                            textVisualTransformation = PhoneNumberTransformation(
                                defaultMask = "+X (XXX) XXX-XX-XX",
                                countryCodeList = SupportedCountry.entries.map { it.code },
                                defaultCountryCode = "+7",
                                onMaskChanged = remember { {} },
                            ),
                            startIcon = InformationBlock.IconInfo(icon = StgDesignSystemR.drawable.phone, iconColor = DesignSystemTheme.colors.surface.dark),
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = contact.email,
                            startIcon = InformationBlock.IconInfo(icon = StgDesignSystemR.drawable.email, iconColor = DesignSystemTheme.colors.surface.dark),
                        ),
                    ),
                ),
            )
        },
        null,
        modifier = if (isContactNull) Modifier.fillMaxWidth().height(56.dp) else Modifier,
    )
}

// Without report data the card collapses to a fixed-height header with an add icon
@Composable
private fun ReportDataCard(
    data: EmployeeDetailsViewState.Content.Success.ReportData?,
    onClick: () -> Unit,
) {
    // As in ContactCard, one null check picks the add or edit icon, its colour, the divider and
    // the collapsed height together.
    val isCardNull = data == null
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(SolvatecEmployeesR.string.sw_employees_data_for_reports),
            iconEnd = InformationBlock.IconInfo(
                icon = if (isCardNull) StgDesignSystemR.drawable.plus else StgDesignSystemR.drawable.edit,
                iconColor = if (isCardNull) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.dark,
                onClick = onClick,
            ),
            dividerType = if (isCardNull) null else InformationBlock.Title.DividerType.FULL,
        ),
        list = data?.let {
            // The three rows are always present when data exists. Tags and expense center are
            // shown as the text already held in ReportData.
            listOf(
                InformationBlock.InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = data.employeeNumber,
                            label = stringResource(SolvatecEmployeesR.string.sw_employees_personnel_number),
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = data.tags,
                            label = stringResource(SolvatecEmployeesR.string.sw_employees_default_tags),
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = data.expenseCenter,
                            label = stringResource(SolvatecEmployeesR.string.sw_employees_default_expense_center),
                        ),
                    ),
                ),
            )
        },
        null,
        modifier = if (isCardNull) Modifier.fillMaxWidth().height(56.dp) else Modifier,
    )
}

/**
 * Shows one content group per document under a shared header. An empty list gives a 56 dp header
 * with an add icon and no divider; otherwise the icon becomes edit. The when has no else branch,
 * so the compiler requires it to cover every DocumentModel subtype, and adding a subtype means
 * adding a branch here.
 */
@Composable
private fun DocumentCard(documents: List<DocumentModel>, onClick: () -> Unit) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.sw_employees_documents),
            iconEnd = InformationBlock.IconInfo(
                icon = if (documents.isEmpty()) stg.design.components.R.drawable.plus
                else stg.design.components.R.drawable.edit,
                onClick = onClick,
                iconColor = if (documents.isEmpty()) DesignSystemTheme.colors.surface.primary
                else DesignSystemTheme.colors.surface.dark
            ),
            dividerType = if (documents.isEmpty()) null else InformationBlock.Title.DividerType.FULL
        ),
        list = documents.fastMap { document ->
            when (document) {
                is DocumentModel.RussianPassport -> russianPassport(document)
                is DocumentModel.BirthCertificate -> birthCertificate(document)
                is DocumentModel.ForeignPassport -> foreignPassport(document)
                is DocumentModel.InternationalPassport -> internationalPassport(document)
            }
        },
        null,
        modifier = if (documents.isEmpty()) Modifier
            .fillMaxWidth()
            .height(56.dp) else Modifier
    )
}

/**
 * Maps each bonus card to one content group titled with the card's name and showing its number.
 * For Avia cards the logo is loaded asynchronously from a path ending in the card's code, with the
 * same placeholder shown while loading and on error. Train cards use a fixed drawable tinted with
 * a fixed colour. The same empty-list collapse as DocumentCard applies.
 */
@Composable
private fun BonusesCard(bonusCards: List<BonusCardModel>, onClick: () -> Unit) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.sw_employees_bonus_cards),
            iconEnd = InformationBlock.IconInfo(
                icon = if (bonusCards.isEmpty()) stg.design.components.R.drawable.plus
                else stg.design.components.R.drawable.edit,
                onClick = onClick,
                iconColor = if (bonusCards.isEmpty()) DesignSystemTheme.colors.surface.primary
                else DesignSystemTheme.colors.surface.dark
            ),
            dividerType = if (bonusCards.isEmpty()) null else InformationBlock.Title.DividerType.FULL
        ),
        list = bonusCards.fastMap { bonusCard ->
            when (bonusCard) {
                is BonusCardModel.Avia -> InformationBlock.InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(text = bonusCard.number)
                    ),
                    icon = InformationBlock.IconInfo(
                        icon = R.drawable.rzd_logo,
                        painter = rememberAsyncImagePainter(
                            model = "https://api.company.example/images/airline-logo/" + bonusCard.code,
                            placeholder = painterResource(R.drawable.airline_placeholder),
                            error = painterResource(R.drawable.airline_placeholder)
                        )
                    ),
                    title = bonusCard.name
                )

                is BonusCardModel.Train -> InformationBlock.InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(text = bonusCard.number)
                    ),
                    icon = InformationBlock.IconInfo(
                        icon = R.drawable.rzd_logo,
                        iconColor = Color(0xFFDA4216)
                    ),
                    title = bonusCard.name
                )
            }
        },
        null,
        modifier = if (bonusCards.isEmpty()) Modifier
            .fillMaxWidth()
            .height(56.dp) else Modifier
    )
}

/**
 * A null personal value gives the collapsed 56 dp header with an add icon. Otherwise the card
 * shows three labelled rows for birth date, citizenship and sex, in that order.
 */
@Composable
private fun PersonalCard(personal: EmployeeDetailsViewState.Content.Success.Personal?, onClick: () -> Unit) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            text = stringResource(R.string.sw_employees_personal_information),
            iconEnd = InformationBlock.IconInfo(
                icon = if (personal == null) stg.design.components.R.drawable.plus
                else stg.design.components.R.drawable.edit,
                onClick = onClick,
                iconColor = if (personal == null) DesignSystemTheme.colors.surface.primary
                else DesignSystemTheme.colors.surface.dark
            ),
            dividerType = if (personal == null) null else InformationBlock.Title.DividerType.FULL
        ),
        list = if (personal != null) {
            // The values are shown exactly as the state holds them; no formatting is applied here.
            listOf(
                InformationBlock.InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = personal.birthDate,
                            label = stringResource(R.string.sw_employees_date_of_birth)
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = personal.citizenship,
                            label = stringResource(R.string.sw_employees_citizenship)
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = personal.sex,
                            label = stringResource(R.string.sw_employees_sex)
                        )
                    )
                )
            )
        } else {
            // A null list gives a title-only block, which the modifier below fixes at 56 dp.
            null
        },
        null,
        modifier = if (personal == null) Modifier
            .fillMaxWidth()
            .height(56.dp) else Modifier
    )
}

/**
 * Fills the body with five identical cards while content is Loading: one before the repeat and
 * four from it. Each card holds a single placeholder bar, with 8 dp between cards.
 */
@Composable
fun SkeletonLoading() {
    Column(
        modifier = Modifier
            .background(color = DesignSystemTheme.colors.surface.highLight)
            .fillMaxSize()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SolvatecCards.Primary(values = PaddingValues(0.dp)) {
            SkeletonTextRow()
        }
        repeat(4) {
            SolvatecCards.Primary(values = PaddingValues(0.dp)) {
                SkeletonTextRow()
            }
        }
    }
}
/**
 * The clip comes before the background, so the fill is drawn in the pill shape. With the order
 * reversed, the bar would be painted as a plain rectangle.
 */
@Composable
fun SkeletonTextRow(modifier: Modifier = Modifier) {
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .height(12.dp)
            .clip(CircleShape)
            .background(DesignSystemTheme.colors.surface.light)
    )
}
/**
 * Shows the failure title and description with an alert icon above a full-width retry button. The
 * only action it offers is onRetry.
 */
@Composable
fun Failure(
    title: String,
    description: String,
    onRetry: () -> Unit
) {

    // Scrolling lets the message and button still be reached when they are taller than the
    // available space.
    val scrollState = rememberScrollState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The title and description come straight from the Failure content, so the text shown
            // depends on what the store put there.
            SolvatecInformers.EmptyMessage(
                title = title,
                text = description,
                icon = InformationIcon.EmptyMessage.ALERT
            )

            Spacer(32.dp)

            // Tapping here dispatches OnRetry through Main. What happens next depends on the
            // store.
            SolvatecButtons.Primary(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(com.solvatec.core.presentation.R.string.retry),
                sizes = ButtonSizes.Primary.Large,
                onClick = onRetry
            )
        }
    }
}
/**
 * Builds one content group for a Russian passport with a single number row. The visual
 * transformation formats only the displayed series and number; the stored text is left unchanged.
 */
@Composable
private fun russianPassport(
    passport: DocumentModel.RussianPassport
) = InformationBlock.InfoBlockContent(
    title = stringResource(R.string.sw_employees_ru_passport),
    icon = InformationBlock.IconInfo(icon = R.drawable.passport_rus),
    items = listOf(
        InformationBlock.InfoBlockContent.Item(
            text = passport.seriesAndNumber,
            textVisualTransformation = RussianPassportSeriesAndNumberVisualTransformation(),
            label = stringResource(R.string.sw_employees_number)
        )
    )
)

/**
 * Same shape as the Russian passport block: one row whose displayed series and number are
 * formatted by the birth certificate transformation.
 */
@Composable
private fun birthCertificate(certificate: DocumentModel.BirthCertificate): InformationBlock.InfoBlockContent {
    val title = stringResource(R.string.document_birth_certificate)
    val icon = InformationBlock.IconInfo(EmployeesR.drawable.birth_certificate)
    val items = listOf(
        InformationBlock.InfoBlockContent.Item(
            text = certificate.seriesAndNumber,
            textVisualTransformation = BirthCertificateSeriesAndNumberVisualTransformation(),
            label = stringResource(EmployeesR.string.sw_employees_birth_certificate_label)
        )
    )
    return InformationBlock.InfoBlockContent(
        items = items,
        icon = icon,
        title = title
    )
}

/**
 * Produces three rows: name, formatted series and number, and validity text. The validity text is
 * shown as given.
 */
@Composable
private fun internationalPassport(passport: DocumentModel.InternationalPassport): InformationBlock.InfoBlockContent {
    val title = stringResource(EmployeesR.string.sw_employees_international_passport)
    val icon = InformationBlock.IconInfo(EmployeesR.drawable.global_passport)
    val items = listOf(
        InformationBlock.InfoBlockContent.Item(
            text = passport.surnameAndName,
            label = stringResource(EmployeesR.string.sw_employees_surname_and_name)
        ),
        InformationBlock.InfoBlockContent.Item(
            text = passport.seriesAndNumber,
            textVisualTransformation = InternationalPassportSeriesAndNumberVisualTransformation(),
            label = stringResource(EmployeesR.string.sw_employees_number)
        ),
        InformationBlock.InfoBlockContent.Item(
            text = passport.dueDateText,
            label = stringResource(EmployeesR.string.sw_employees_validity_label)
        )
    )

    return InformationBlock.InfoBlockContent(
        items = items,
        icon = icon,
        title = title
    )
}

/**
 * Same rows and icon as the international passport block, but the number is shown without any
 * visual transformation.
 */
@Composable
private fun foreignPassport(passport: DocumentModel.ForeignPassport): InformationBlock.InfoBlockContent {
    val title = stringResource(EmployeesR.string.sw_employees_foreign_passport)
    val icon = InformationBlock.IconInfo(EmployeesR.drawable.global_passport)
    val items = listOf(
        InformationBlock.InfoBlockContent.Item(
            text = passport.surnameAndName,
            label = stringResource(EmployeesR.string.sw_employees_surname_and_name)
        ),
        InformationBlock.InfoBlockContent.Item(
            text = passport.number,
            label = stringResource(EmployeesR.string.sw_employees_number)
        ),
        InformationBlock.InfoBlockContent.Item(
            text = passport.dueDateText,
            label = stringResource(EmployeesR.string.sw_employees_validity_label)
        )
    )

    return InformationBlock.InfoBlockContent(
        items = items,
        icon = icon,
        title = title
    )
}

@Composable
@Preview(showBackground = true)
private fun MainLoadedPreview() {
    SolvatecTheme {
    }
}

@Composable
@Preview(showBackground = true)
private fun MainLoadingPreview() {
    SolvatecTheme {
    }
}

@Composable
@Preview(showBackground = true)
private fun MainFailurePreview() {
    SolvatecTheme {
    }
}

/*
 * Renders an expense-creation screen in Jetpack Compose. The screen is driven by a component that
 * exposes its view state as a StateFlow and receives messages. ExpenseCreateUi collects that state
 * and passes it to ExpenseCreateContent, together with a bottom sheet state, a coroutine scope and
 * a set of callbacks. ExpenseCreateContent stacks the employee and company selectors, the check-in
 * and check-out date rows, a trip panel and the cancel and create buttons. No composable here
 * edits the view state: every user action becomes a message dispatched to the component, and the
 * new state comes back through collectAsState. Only UI flags are kept locally with remember, such
 * as whether the sheet dialog or a date picker is open and the employee search text, and the
 * private functions at the end only forward their arguments to the composables above.
 */
package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.button4
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.trainPlace
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.DatePickerDialog
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecTextButton
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateExternalMsg
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateInternalMsg
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
import com.solvatec.feature.expense_create.internal.feature.ExpenseEvent
import com.solvatec.feature.expense_create.internal.feature.ExpenseTripsAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.plus
import stg.datetime.datetime.now
import stg.datetime.datetime.toLocalDateTime
import stg.design.theme.DesignSystemScaffold

/**
 * Connects the component to the stateless content below. The six remembered lambdas are passed by
 * position and land, in order, in onEvent, onSelectTrip, onSelectStartDate, onSelectEndDate,
 * onCreate and onCancel. So a trip tap becomes SelectExpenseTrip, a check-in pick becomes
 * CheckInDate, a check-out pick becomes CheckOutDate, and the cancel button sends the same Close
 * message as the close icon in the top bar.
 */
@Composable
internal fun ExpenseCreateUi(component: ExpenseCreateComponent) {
    // The no-argument collectAsState overload exists only for a StateFlow, so the first
    // composition already sees the current value. Each later emission recomposes every place that
    // reads expenseCreateViewState.
    val expenseCreateViewState by component.state.collectAsState()
    // The sheet is never allowed to settle half-expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
    )
    // Scope is cancelled when this composable leaves composition, ending any sheet work launched
    // from the content.
    val coroutineScope = rememberCoroutineScope()


    // The close lambda is remembered per component, so the top bar gets the same instance on each
    // recomposition and can be skipped when its input has not changed.
    DesignSystemScaffold(
        topBar = { ExpenseCreateTopAppBar(remember(component) {{ component.dispatch(ExpenseCreateExternalMsg.Close) }}) }
    ) {
        // padding(it) applies the scaffold's inner padding, so the form starts below the top bar
        // instead of being drawn under it; the centred alignment only matters while a child is
        // smaller than the box.
        Box(modifier = Modifier.fillMaxSize().padding(it), contentAlignment = Alignment.Center) {
            // Plain remember, not rememberSaveable, so an open dialog is closed again after a
            // configuration change.
            val isShowingSheet = remember { mutableStateOf(false) }
            // The dialog exists only while the flag is true; cancel clears it, which removes the
            // dialog from composition rather than hiding it.
            if (isShowingSheet.value)
                // The dialog content gets a State object from a second collectAsState call, not
                // the value already read above. The function value that ExpenseCreateDialogContent
                // returns is then invoked with the dialog's receiver scope.
                BottomSheetDialog(
                    bottomSheetType = BottomSheetType.FULL,
                    onDismissRequest = { isShowingSheet.value = false }
                ) { ExpenseCreateDialogContent(component, component.state.collectAsState())(this) }

            // Each callback is remembered per component, so recompositions reuse the same lambda
            // instances; they are rebuilt only when the component changes.
            ExpenseCreateContent(
                expenseCreateViewState,
                sheetState,
                coroutineScope,
                remember(component) {
                    { event ->
                        component.dispatch(ExpenseCreateInternalMsg.OpenSheetDialog(event))
                        // The component is told which sheet to open before the flag flips, so the
                        // dialog is composed only after that message has been dispatched.
                        isShowingSheet.value = true
                    }
                },
                remember(component) {
                    { id -> component.dispatch(ExpenseCreateInternalMsg.SelectExpenseTrip(id)) }
                },
                remember(component) {
                    { date -> component.dispatch(ExpenseCreateInternalMsg.CheckInDate(date)) }
                },
                remember(component) {
                    { date -> component.dispatch(ExpenseCreateInternalMsg.CheckOutDate(date)) }
                },
                remember(component) {
                    { component.dispatch(ExpenseCreateExternalMsg.Create) }
                },
                remember(component) {
                    { component.dispatch(ExpenseCreateExternalMsg.Close) }
                }
            )
        }
    }
}

// Draws a search field with a clear icon, a cancel button,
// and a lazy list of employees to pick from.
@Composable
internal fun SelectEmployeeDialog(
    viewState: ExpenseCreateViewState,
    onFetchEmployee: (filter: String) -> Unit,
    onSelectEmployee: (employeeId: Long) -> Unit,
    onRepeatSelect: () -> Unit,
    onClose: () -> Unit,
) {
    // Both the search field and the cancel and row taps hide the keyboard before closing, so it
    // does not stay open over the screen underneath.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The filter text is local to this dialog and survives recomposition only, since it uses
    // remember rather than rememberSaveable.
    var filter by remember { mutableStateOf("") }

    // The search row keeps its natural height and the list below takes the rest through
    // weight(1f), so the field stays in view while the list scrolls.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The 8dp padding surrounds both the field and the cancel button, and CenterVertically
        // lines the button text up with the middle of the field.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(8.dp)
        ) {
            // Every edit sends a fetch with the new text, including an empty string once the last
            // character is deleted.
            SolvatecTextField(
                value = filter,
                onValueChange = {
                    filter = it
                    onFetchEmployee(filter)
                },
                modifier = Modifier.weight(5f),
                placeholder = {
                    Text(
                        text = stringResource(R.string.expense_create_select_employee)
                    )
                },
                trailingIcon = {
                    if (filter.isNotBlank()) {
                        // The clear icon is composed only while the text has a non-blank
                        // character. A filter of spaces alone hides it even though the field is
                        // not empty, so those spaces can only be deleted by hand.
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_search_clear),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                // The filter is reset before the fetch, so the fetch is sent with
                                // an empty string. This is the same request the field itself sends
                                // when its last character is deleted.
                                filter = ""
                                onFetchEmployee(filter)
                            }
                        )
                    }
                },
                singleLine = true,
            )
            // Weights 5 and 1 give the field five sixths of the row width and the cancel button
            // one sixth.
            SolvatecTextButton(
                text = stringResource(R.string.expense_create_enter_cancel),
                modifier = Modifier.weight(1f),
                style = SolvatecTheme.typography.button4,
                color = SolvatecTheme.colors.text.primary,
                onClick = {
                    keyboardController?.hide()
                    onClose()
                },
            )
        }
        // weight(1f) gives the list all the height left under the search row. The 8dp content
        // padding lies inside the scrolling area, so it scrolls with the rows rather than framing
        // them.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(vertical = 8.dp, horizontal = 8.dp),
        ) {
            // With an empty list no rows are composed.
            val employees = viewState.employeesViewState.employees

            // Each row repeats the selection for the tapped employee, reports it, hides the
            // keyboard and closes the dialog.
            itemsIndexed(employees) { index, _ ->
                EmployeeListItem(
                    items = employees,
                    onRepeatSelect = onRepeatSelect,
                    onSelectEmployee = onSelectEmployee,
                    keyboardController = keyboardController,
                    onClose = onClose,
                    viewState = viewState,
                    thisColumn = this@Column,
                )(this, index)
            }
        }
    }
}

/**
 * The whole row is the tap target. Long names are cut to one line with an ellipsis.
 */
@Composable
internal fun EmployeeUi(
    employee: String,
    onEmployeeClick: () -> Unit
){
    // The row has no padding or fixed height of its own; its height comes from the text's 8dp top
    // and bottom padding around one line of h5 text.
    Row(
        modifier = Modifier.fillMaxWidth().clickable {
            onEmployeeClick.invoke()
        },
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // Only start, top and bottom get 8dp and end is zero, so the ellipsis of a cut name runs
        // right up to the row's right edge.
        Text(
            text = employee,
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
            modifier = Modifier.padding(
                start = 8.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 8.dp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Shows the companies from viewState and reports the tapped company's id before closing.
 */
@Composable
internal fun SelectCompanyDialog(
    viewState: ExpenseCreateViewState,
    onSelectCompany: (companyId: Long) -> Unit,
    onCompletedSelect: () -> Unit,
    onClose: () -> Unit
) {
    // Top arrangement and Start alignment anchor either the empty message or the list to the upper
    // part of the dialog rather than its centre.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // With no companies, a one-line message replaces the list, so nothing can be selected and
        // no callback fires.
        if(viewState.companyViewState.companies.isEmpty()){
            // fillMaxSize with TopCenter puts the message at the top of the dialog, centred across
            // its width, instead of in the middle of the available height.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // maxLines = 1 with Ellipsis cuts a long message rather than wrapping it. The
                    // 16dp vertical padding sets its distance from the top of the dialog.
                    Text(
                        text = stringResource(id = R.string.expense_create_empty_list),
                        style = SolvatecTheme.typography.h5,
                        color = SolvatecTheme.colors.text.primary,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        modifier = Modifier.padding(vertical = 16.dp, horizontal = 0.dp)
                    )
                }
            }

        }else{

            // weight(1f) lets the list take only the height the Column has left, so a long company
            // list scrolls inside the dialog instead of growing past it.
            LazyColumn(
                contentPadding = PaddingValues(vertical = 8.dp, horizontal = 8.dp),
                modifier = Modifier.weight(1f)
            ) {
                // The index is ignored. Each row is keyed only by its position.
                itemsIndexed(viewState.companyViewState.companies) { _, company ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The callbacks run in a fixed order: the chosen id is reported first,
                            // then completion, and the dialog closes last, so callers see the
                            // selection before it closes. One tap fires all three together.
                            onSelectCompany.invoke(company.id)
                            onCompletedSelect.invoke()
                            onClose.invoke()
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The text has vertical padding only. Its left inset comes from the list's
                        // 8dp horizontal content padding, whereas CompanyUi pads its text itself.
                        Text(
                            text = company.name,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h5,
                            modifier = Modifier.padding(vertical = 8.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

            }
        }
    }

}

/**
 * Shows the given company name as a full-width tap target. A tap only calls openCompaniesSelector
 * and passes no id, so the actual choice of company is made in the selector it opens.
 */
@Composable
internal fun CompanyUi(company: String, openCompaniesSelector: () -> Unit) {
    // clickable comes after fillMaxWidth, so the empty space to the right of the name also opens
    // the selector.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { openCompaniesSelector() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A long company name is cut to one line with an ellipsis, so the row keeps a single-line
        // height.
        Text(
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
            text = company,
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Takes no parameters and offers no action, so it only informs the user. ExpenseTrips shows it
 * when expenseTripsAction is FAILURE, and the user cannot retry from this view.
 */
@Composable
internal fun ExpenseCreateFailure() {
    // Filling the whole screen and centring lets the placeholder sit in the middle of whatever
    // space the parent gives it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The Column wraps the image and the text and centres each one horizontally, so text
        // narrower than the image sits under its middle.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is decorative; the text below carries the message, so screen readers skip
            // it.
            Image(
                imageVector = ImageVector.vectorResource(CoreR.drawable.ic_trips_empty_placeholder),
                contentDescription = null
            )
            Spacer(16.dp)
            // Secondary text colour and centred alignment keep a message that wraps over several
            // lines balanced under the image.
            Text(
                text = stringResource(R.string.expense_create_404),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h6,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Stateless layout of the form: it reads only its parameters and reports every action through
 * them, so the same state always draws the same screen. sheetState and scope are not used here;
 * they are passed through to ExpenseCreateSelectData, which uses them to open the sheet.
 */
@Composable
private fun ExpenseCreateContent(
    state: ExpenseCreateViewState,
    sheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onEvent: (ExpenseEvent) -> Unit,
    onSelectTrip: (Long) -> Unit,
    onSelectStartDate: (LocalDateTime) -> Unit,
    onSelectEndDate: (LocalDateTime) -> Unit,
    onCreate: () -> Unit,
    onCancel: () -> Unit,
) {
    // The fixed spacers (6, 12 and 8 dp) are measured first, and the rest of the height is split
    // 3:2:6:1 among the four weighted columns. For example, with 626 dp of height, 600 dp remain,
    // giving 150, 100, 300 and 50 dp.
    Column {
        // The 6dp gap under the top bar is fixed, so its height is taken out before the weights
        // divide the rest.
        Spacer(Modifier.height(6.dp))
        // Only this section gets horizontal padding here. The trip panel pads itself through its
        // Surface, and the button row adds its own padding.
        Column(
            Modifier
                .padding(horizontal = 8.dp)
                .weight(3f)
        ) {
            // The selectors receive the event callback along with the sheet state and scope. A tap
            // on either row does both things: it reports an ExpenseEvent and starts showing the
            // sheet.
            ExpenseCreateSelectData(state, sheetState, scope, onEvent)
        }

        Spacer(Modifier.height(12.dp))

        // даты поездки
        Column(
            Modifier
                .weight(2f)
        ) {
            // The date rows receive only the two date callbacks. Whether each picker is open is
            // kept inside ExpenseCreateSelectDate, so it never reaches the component.
            ExpenseCreateSelectDate(state, onSelectStartDate, onSelectEndDate)
        }

        // список поездок
        Column(
            Modifier
                .weight(6f)
        ) {
            // The trip panel gets onSelectTrip. It passes the tapped trip's id upward, where
            // ExpenseCreateUi turns it into SelectExpenseTrip.
            ExpenseTrips(state, onSelectTrip)
        }

        // кнопки отмены и создания
        Spacer(Modifier.height(8.dp))
        // The row inside this slice is not given a height, so the buttons keep their own height
        // and sit at the top of the slice.
        Column(
            Modifier
                .weight(1f)
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
            ) {
                // Both buttons have weight 1f, so they split the row width equally after the 20 dp
                // spacer.
                SolvatecOutlinedButton(
                    onClick = { onCancel() },
                    modifier = Modifier
                        .weight(1f),
                ) {
                    Text(
                        text = stringResource(id = R.string.expense_create_button_cancel),
                    )
                }
                // This 20dp fixed gap is measured before the two weighted buttons share out the
                // remaining width.
                Spacer(Modifier.width(20.dp))
                // The create button stays disabled until state.isCreateEnable is true, so
                // onCreate cannot fire from an incomplete form.
                SolvatecUnelevatedButton(
                    onClick = onCreate,
                    modifier = Modifier
                        .weight(1f),
                    enabled = state.isCreateEnable,
                ) {
                    Text(
                        text = stringResource(id = R.string.expense_create_button_create),
                    )
                }
            }
        }
    }
}

// Top app bar of the expense create screen: close button, title and a trailing spacer.
@Composable
private fun ExpenseCreateTopAppBar(
    onCloseClick: () -> Unit,
) {
    // fillMaxWidth and the design system's secondary background colour make the bar span the
    // screen in that colour instead of Material's default.
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.secondary,
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Children share the width by weight 1:6:1, so with 80dp free the close button gets
            // 10dp, the title 60dp and the spacer 10dp.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // close button
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The button calls onCloseClick directly; in ExpenseCreateUi this dispatches
                    // ExpenseCreateExternalMsg.Close.
                    IconButton(
                        onClick = onCloseClick,
                    ) {
                        Icon(Icons.Filled.Close, "")
                    }
                }
                // The title is start-aligned inside its slot, not centred on the bar.
                Row(
                    modifier = Modifier.weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Text takes its style from this provider, so the title uses the theme's h6
                    // style.
                    ProvideTextStyle(value = MaterialTheme.typography.h6) {
                        // The title is a literal string rather than a string resource. Its look
                        // comes only from the surrounding ProvideTextStyle.
                        Text(
                            text = "지출 입력",
                        )
                    }
                }
                // Same weight as the close button's slot, so the title's slot keeps equal margins
                // on both sides.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

// Employee and company selector rows of the expense creation form,
// each a clickable row holding a read-only outlined text field.
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ExpenseCreateSelectData(
  state: ExpenseCreateViewState,
  sheetState: ModalBottomSheetState,
  scope: CoroutineScope,
  onEvent: (ExpenseEvent) -> Unit,
) {
  // Keying remember on onEvent, scope and sheetState keeps one click lambda across recompositions
  // and rebuilds it only when one of them changes.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(onClick = remember(onEvent, scope, sheetState) {
        {
          // The event is sent synchronously, before the sheet's show coroutine is even started.
          onEvent(ExpenseEvent.SELECT_EMPLOYEE)
          // show() is a suspending animation, so it runs in the given scope rather than inside the
          // click handler.
          scope.launch { sheetState.show() }
        }
      }),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // The field is disabled so it takes no focus or touches and taps reach the Row's clickable.
    // The disabled text and border colours are set so it doesn't look greyed out.
    OutlinedTextField(
      modifier = Modifier
        .fillMaxWidth(),
      enabled = false,
      readOnly = true,
      value = state.employeesViewState.selectEmployee,
      onValueChange = remember {
        {
        }
      },
      label = { Text(text = stringResource(R.string.text_select_employee)) },
      trailingIcon = {
        Icon(
          imageVector = Icons.Default.ArrowForward, contentDescription = null,
        )
      },
      colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = SolvatecTheme.colors.text.primary,
        disabledTextColor = SolvatecTheme.colors.text.primary,
        disabledBorderColor = SolvatecTheme.colors.trainPlace
      )
    )
  }

  // The company selector sits directly under the employee one, with no spacer between them. It
  // shares the same onEvent, scope and sheetState, so only the ExpenseEvent value tells the two
  // taps apart.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(onClick = remember(onEvent, scope, sheetState) {
        {
          // Same order as the employee row: event first, then the sheet is opened.
          onEvent(ExpenseEvent.SELECT_COMPANY)
          scope.launch { sheetState.show() }
        }
      }),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // Disabled for the same reason as the employee field, so taps fall through to the Row.
    OutlinedTextField(
      modifier = Modifier
        .fillMaxWidth(),
      enabled = false,
      readOnly = true,
      value = state.companyViewState.selectCompany,
      onValueChange = remember {
        {
        }
      },
      label = { Text(text = stringResource(R.string.text_select_company)) },
      trailingIcon = {
        Icon(imageVector = Icons.Default.ArrowForward, contentDescription = null)
      },
      colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = SolvatecTheme.colors.text.primary,
        disabledTextColor = SolvatecTheme.colors.text.primary,
        disabledBorderColor = SolvatecTheme.colors.trainPlace
      )
    )
  }
}

// Check-in and check-out rows of the expense form; tapping a row opens its date picker.
@Composable
private fun ExpenseCreateSelectDate(
    state: ExpenseCreateViewState,
    onCheckInDateSelected: (LocalDateTime) -> Unit,
    onCheckOutDateSelected: (LocalDateTime) -> Unit,
) {
    // The arrow points up while the matching date picker is open and flips back down when it
    // closes.
    var showCheckInDialog by remember { mutableStateOf(false) }
    // The icon is derived from the flag on every recomposition, so opening or closing a picker
    // swaps the arrow without any separate state; the check-out icon below follows the same rule.
    val checkInIcon = if (showCheckInDialog) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
    var showCheckOutDialog by remember { mutableStateOf(false) }
    val checkOutIcon = if (showCheckOutDialog) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown

    // The check-in dialog takes priority. If both flags were ever true, the check-out dialog would
    // only appear after the check-in one closes.
    if (showCheckInDialog) {
        // The picker opens on the current check-in value. A pick reports the date first and then
        // clears the flag. Dismissing only clears the flag, so nothing is dispatched and the
        // earlier date stays.
        DatePickerDialog(
            select = state.checkInDateValue,
            onDateSelected = {
                onCheckInDateSelected(it)
                showCheckInDialog = false
            },
            onDismissRequest = { showCheckInDialog = false },
        )
    } else if (showCheckOutDialog) {
        // This is read on each recomposition, so the picker's lower bound follows the latest
        // check-in choice and check-out cannot be set before check-in.
        val checkInDateValue = state.checkInDateValue
        // Upper bound for the check-out date: a year and a day from today.
        val maxDate = LocalDate.now().plus(DatePeriod(years = 1, days = 1)).toLocalDateTime()
        // minDate is the check-in value, so the picker offers no check-out day before check-in.
        // maxDate is computed from LocalDate.now on every recomposition, so it moves forward by a
        // day if the screen stays open past midnight.
        DatePickerDialog(
            select = state.checkOutDateValue,
            minDate = checkInDateValue,
            maxDate = maxDate,
            onDateSelected = {
                onCheckOutDateSelected(it)
                showCheckOutDialog = false
            },
            onDismissRequest = { showCheckOutDialog = false },
        )
    }

    // The fixed 60dp height is shared by the label, the 16dp spacer and the date row. It is also
    // the height the divider stretches to.
    Row(modifier = Modifier.height(60.dp)) {
        // Both columns take weight 1f, so each gets half the width, less the 2dp divider.
        Column(modifier = Modifier.weight(1f)) {
            // SpaceEvenly with a single child centres the label within its half of the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Text(
                    text = stringResource(R.string.expense_create_start),
                    style = SolvatecTheme.typography.h4,
                )
            }
            // The 16dp gap separates the label from the tappable date row below and counts against
            // the row's fixed 60dp height.
            Spacer(modifier = Modifier.height(16.dp))
            // Padding comes before clickable, so the 16dp horizontal insets are not part of the
            // tap area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable { showCheckInDialog = true },
            ) {
                Column {
                    // The shown text comes from checkInDate, while the picker reads
                    // checkInDateValue. Both come from the state, and nothing here derives one
                    // from the other.
                    Text(
                        text = state.checkInDate,
                        style = SolvatecTheme.typography.h6,
                    )
                }
                // This column fills whatever width the date text leaves, and End alignment pushes
                // the arrow to the right edge.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.End,
                ) {
                    Icon(imageVector = checkInIcon, contentDescription = "contentDescription")
                }
            }
        }
        // The width and fillMaxHeight come first, so the divider is drawn as a 2dp vertical line
        // the full height of the row.
        Divider(
            modifier = Modifier
                .width(2.dp)
                .fillMaxHeight(),
            color = SolvatecTheme.colors.stroke,
            thickness = 2.dp,
        )
        // Mirrors the check-in column: a label, a 16dp gap and a tappable row for the check-out
        // date, each set against the same 60dp height.
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Text(
                    text = stringResource(R.string.expense_create_end),
                    style = SolvatecTheme.typography.h4,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Same tap-area rule as the check-in row: only the area inside the padding opens the
            // picker.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable { showCheckOutDialog = true },
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                Column {
                    // The shown text is checkOutDate, while the picker above starts from
                    // checkOutDateValue.
                    Text(
                        text = state.checkOutDate,
                        style = SolvatecTheme.typography.h6,
                    )
                }
                // fillMaxSize takes the width the date text leaves, and End alignment places the
                // arrow at the row's right edge.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.End,
                ) {
                    Icon(imageVector = checkOutIcon, contentDescription = "contentDescription")
                }
            }
        }
    }
}

/**
 * A bordered panel that changes its content by expenseTripsAction. It holds no state of its own
 * and only forwards onSelectTrip to the success branch.
 */
@Composable
private fun ExpenseTrips(
    viewState: ExpenseCreateViewState,
    onSelectTrip: (Long) -> Unit,
) {
    // Surface applies its modifier before the border. The 8dp horizontal padding therefore lies
    // outside the 2dp stroke, which matches the inset of the selectors above.
    Surface(
        modifier = Modifier.padding(horizontal = 8.dp),
        shape = SolvatecShapes.medium,
        border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
    ) {
        // The Box fills the bordered Surface and centres the Column, so the loader, the failure
        // view and the prompt all sit in the middle of the panel.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Top and Start arrange children only inside the Column; the Column's own position
            // comes from the Box.
            Column(
                modifier = Modifier.padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the SUCCESS branch receives onSelectTrip, so a trip can be picked only
                // after the trips have loaded.
                when (viewState.expenseTripsAction) {
                    // While the trips load, the Box centres the progress indicator in the panel.
                    ExpenseTripsAction.LOADING -> SolvatecProgressIndicator()

                    // ExpenseCreateFailure fills the panel and centres its own placeholder.
                    ExpenseTripsAction.FAILURE -> ExpenseCreateFailure()

                    // SUCCESS can still show the empty placeholder, since ExpenseTripsContent
                    // checks the size of the list itself.
                    ExpenseTripsAction.SUCCESS -> ExpenseTripsContent(
                        viewState,
                        onSelectTrip,
                    )

                    // SELECT shows a prompt in place of the trip list.
                    ExpenseTripsAction.SELECT -> {
                        // The 8dp padding and centred alignment keep a prompt that wraps away from
                        // the border.
                        Text(
                            text = stringResource(R.string.expense_create_select_trips),
                            modifier = Modifier.padding(8.dp),
                            textAlign = TextAlign.Center,
                            style = SolvatecTheme.typography.h6,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Chooses between the empty placeholder and the trip list by whether expenseTrips is empty;
 * nothing else in the state affects that choice.
 */
@Composable
private fun ExpenseTripsContent(
    state: ExpenseCreateViewState,
    onSelectTrip: (tripId: Long) -> Unit
) {
    when {
        // An empty list shows the placeholder instead of the LazyColumn. Nothing separates "not
        // loaded yet" from "no trips".
        state.expenseTrips.isEmpty() -> {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This is the same placeholder image as ExpenseCreateFailure with a different
                    // string below, so only the text distinguishes an empty list from a failure.
                    Image(
                        imageVector = ImageVector.vectorResource(
                            id = com.solvatec.core.presentation.R.drawable.ic_trips_empty_placeholder
                        ),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(
                            R.string.expense_create_not_found_trips
                        ),
                        modifier = Modifier
                            .padding(8.dp),
                        style = SolvatecTheme.typography.h6,
                        color = SolvatecTheme.colors.text.secondary,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        else -> {
            // TopStart places the list at the upper left of the panel, whereas the placeholder
            // branch centres its content.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The list has no size modifier. It takes its bounds from the Box, so a long list
                // scrolls inside the bordered panel.
                LazyColumn(
                    contentPadding = PaddingValues(vertical = 8.dp, horizontal = 8.dp)
                ) {
                    // The index is unused and no key is given, so items are identified by their
                    // position in expenseTrips.
                    itemsIndexed(state.expenseTrips) { _, trip ->
                        TripUi(
                            text = trip.title,
                            isSelected = trip.checkable,
                            onClick = { onSelectTrip(trip.tripId) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one trip row. It keeps no state, shows the check mark only from isSelected, and on a tap
 * only calls onClick.
 */
@Composable
internal fun TripUi(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The clickable sits on the full-width row, so taps on the empty space beside the name still
    // select the trip.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Long names are cut to one line with an ellipsis. The text has no end padding, while the
        // check mark carries its own.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
            style = SolvatecTheme.typography.h6,
            color = SolvatecTheme.colors.text.primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The text is measured before this weighted spacer, so the spacer gets only the width left
        // over. With a short name that gap puts the check mark at the right edge.
        Spacer(modifier = Modifier.weight(1f))
        // The check mark comes only from trip.checkable. A click just reports the id upward, so
        // the mark moves only when the state changes.
        if (isSelected) {
            // The end padding keeps the check mark 8dp away from the row's right edge.
            Image(
                imageVector = ImageVector.vectorResource(id = com.solvatec.core.presentation.R.drawable.ic_checked),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
            )
        }
    }
}

// Reads the current view state of the screen.
private fun readExpenseCreateViewState(state: State<ExpenseCreateViewState>): ExpenseCreateViewState {
    // Reading State.value during composition makes the caller recompose when the view state
    // changes.
    return state.value
}

// Stores a new text value in the employee dialog state.
private fun writeSelectEmployeeDialogText(state: MutableState<String>, value: String) {
    // Writing MutableState.value triggers recomposition of readers. The text is stored as given,
    // including an empty string.
    state.value = value
}

// Restart helpers that re-invoke the composables with their saved arguments.
@Composable
private fun companyUiRestart(name: String, onClick: () -> Unit) {
    // Forwards both arguments to CompanyUi unchanged and in the same order.
    CompanyUi(name, onClick)
}

@Composable
private fun employeeUiRestart(name: String, onClick: () -> Unit) {
    // Passes name and onClick straight to EmployeeUi in the same order.
    EmployeeUi(name, onClick)
}

/**
 * Reorders its parameters to match ExpenseCreateContent. onTripSelect moves ahead of the two date
 * callbacks, onSubmitClick becomes onCreate and onCloseClick becomes onCancel.
 */
@Composable
private fun expenseCreateContentRestart(
    state: ExpenseCreateViewState,
    sheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onEvent: (ExpenseEvent) -> Unit,
    onStartDate: (LocalDateTime) -> Unit,
    onEndDate: (LocalDateTime) -> Unit,
    onTripSelect: (Long) -> Unit,
    onCloseClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    // Arguments are passed by position, so they must follow ExpenseCreateContent's parameter
    // order. onStartDate and onEndDate share one type, so swapping them still compiles.
    ExpenseCreateContent(state, sheetState, scope, onEvent, onTripSelect, onStartDate, onEndDate, onSubmitClick, onCloseClick)
}

/**
 * Forwards the four selector arguments unchanged and in the same order.
 */
@Composable
private fun expenseCreateSelectDataRestart(
    state: ExpenseCreateViewState,
    sheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onEvent: (ExpenseEvent) -> Unit
) {
    ExpenseCreateSelectData(state, sheetState, scope, onEvent)
}

@Composable
private fun expenseCreateSelectDateRestart(state: ExpenseCreateViewState, onStartSelect: (LocalDateTime) -> Unit, onEndSelect: (LocalDateTime) -> Unit) {
    // onStartSelect and onEndSelect are both (LocalDateTime) -> Unit, so a swap here compiles and
    // quietly exchanges start and end.
    ExpenseCreateSelectDate(state, onStartSelect, onEndSelect)
}

/**
 * Only forwards the close callback, since the top bar takes no other input.
 */
@Composable
private fun expenseCreateTopAppBarRestart(onCloseClick: () -> Unit) {
    ExpenseCreateTopAppBar(onCloseClick)
}

/**
 * Forwards the component. All state collection and message dispatch happen inside ExpenseCreateUi.
 */
@Composable
private fun expenseCreateUiRestart(component: ExpenseCreateComponent) {
    ExpenseCreateUi(component)
}

@Composable
private fun expenseTripsRestart(state: ExpenseCreateViewState, onSelectTrip: (Long) -> Unit) {
    ExpenseTrips(state, onSelectTrip)
}

/**
 * Calls ExpenseTripsContent directly, bypassing the loading, failure and prompt branches that
 * ExpenseTrips chooses between.
 */
@Composable
private fun expenseTripsContentRestart(state: ExpenseCreateViewState, onSelectTrip: (Long) -> Unit) {
    ExpenseTripsContent(state, onSelectTrip)
}

/**
 * Arguments go by position, so onDismiss lands in onCompletedSelect and onConfirm in onClose. A
 * company tap therefore runs onSelectCompany, then onDismiss, then onConfirm.
 */
@Composable
private fun selectCompanyDialogRestart(state: ExpenseCreateViewState, onSelectCompany: (Long) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // onDismiss and onConfirm are both () -> Unit, so their order must match SelectCompanyDialog's
    // parameters.
    SelectCompanyDialog(state, onSelectCompany, onDismiss, onConfirm)
}

/**
 * Arguments go by position, so onSearchChange becomes onFetchEmployee, onDismiss becomes
 * onRepeatSelect and onConfirm becomes onClose.
 */
@Composable
private fun selectEmployeeDialogRestart(state: ExpenseCreateViewState, onSearchChange: (String) -> Unit, onSelectEmployee: (Long) -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    SelectEmployeeDialog(state, onSearchChange, onSelectEmployee, onDismiss, onConfirm)
}

/**
 * selected is passed as isSelected, so it alone decides whether the row shows the check mark.
 */
@Composable
private fun tripUiRestart(name: String, selected: Boolean, onClick: () -> Unit) {
    TripUi(name, selected, onClick)
}

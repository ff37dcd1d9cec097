/*
 * Builds the Compose alert dialogs for a trip's service screen: an information popup, change and
 * annulation dialogs that can collect a reference, a train-change notice and an annulation-success
 * prompt. Each dialog reads its labels and optional sections from a single ServiceViewState and
 * reports the user's choice only through the callbacks it is given, so the caller decides when a
 * dialog is shown and when it goes away. The change and annulation dialogs keep the typed
 * reference in remembered local state. They pass it, with viewState.linkedPnrId, to onChange or
 * onAnnulation, or pass null and an empty string on the voucher path. Every dialog wraps an
 * AlertDialog in SolvatecTheme and turns off the platform default width, so Modifier.fillMaxWidth
 * sets how wide it is.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState

/**
 * Read-only popup: the title comes from viewState.infoDialogDescription and the body renders the
 * description argument as HTML. The check button, the close icon and dismissal all call onClose,
 * so closing is the only outcome this dialog can report.
 */
@Composable
private fun InfoDialog(
    viewState: ServiceViewState,
    description: String,
    onClose: () -> Unit,
) {
    SolvatecTheme {
        // Tapping outside or pressing back runs onDismissRequest, which is onClose here. The
        // default dismiss settings are kept because DialogProperties only overrides the width
        // behaviour, so dismissal is handled the same as the close buttons.
        AlertDialog(
            onDismissRequest = onClose,
            buttons = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // The check icon has a null content description, so it is treated as
                    // decorative for accessibility. It runs the same onClose as the labelled close
                    // icon in the title.
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                        )
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            title = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the title all the width left after the close icon, so the
                    // icon stays at the trailing edge even when the title wraps.
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        color = SolvatecColorsBase.colors.alwaysBlack,
                        text = viewState.infoDialogDescription,
                        style = SolvatecTextStyles.bodyLarge.bold,
                    )

                    // The close icon's content description reuses the infoDialogClose label, so
                    // screen readers announce the same text as the close buttons in the other
                    // dialogs.
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = viewState.infoDialogClose,
                        )
                    }
                }
            },
            text = {
                BaseHtmlText(
                    html = description,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
            shape = solvatecShapes.medium,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        )
    }
}

/**
 * Asks how a service should be changed. It offers Cancel, an optional pair of change buttons and a
 * full-width close button. When viewState.linkedPnrId is present, a field collects a reference.
 * The voucher button calls onChange(null, ""). The rail-trip button calls onChange with
 * linkedPnrId and the typed text.
 */
@Composable
internal fun CommonChangeDialog(
    viewState: ServiceViewState,
    onChange: (
        linkedPnrId: Long?,
        pnrReference: String,
    ) -> Unit,
    onClose: () -> Unit,
    onCancel: () -> Unit,
) {
    // The typed reference lives only while this dialog stays in composition. It starts empty each
    // time the dialog is shown. Because it uses remember rather than rememberSaveable, it is also
    // lost if the activity is recreated.
    var textValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = "",
            )
        )
    }
    // One scroll state is shared by the scrollbar modifier and verticalScroll, so the drawn bar
    // follows the same offset as the scrolled content.
    val verticalScrollState = rememberScrollState()

    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Cancel is always shown in secondary style and calls onCancel, a callback
                        // kept apart from onClose, so the caller can react differently to the two.
                        SolvatecButton(
                            modifier = Modifier
                                .weight(1f),
                            text = viewState.infoDialogCancel,
                            onClick = onCancel,
                            buttonSize = SolvatecButtonSize.Small,
                            buttonStyle = SolvatecButtonStyle.Secondary,
                        )

                        // Both change titles must be non-null. If either one is null, neither
                        // change button nor its gaps are drawn, and the row holds only Cancel at
                        // full width.
                        if (
                            viewState.buttonChangeVoucherTitle != null &&
                            viewState.buttonChangeRailTripTitle != null
                        ) {
                            // Each change button gets an 8dp gap before it. With three weighted
                            // buttons in a 360dp row, each button is (360 - 16) / 3, about 114.7dp
                            // wide.
                            Gap(width = 8.dp)

                            // The voucher path ignores the text field entirely and always sends a
                            // null id and an empty reference.
                            SolvatecButton(
                                modifier = Modifier
                                    .weight(1f),
                                text = viewState.buttonChangeVoucherTitle,
                                onClick = {
                                    onChange(
                                        null,
                                        "",
                                    )
                                },
                                buttonSize = SolvatecButtonSize.Small,
                            )

                            Gap(width = 8.dp)

                            // The rail-trip path sends linkedPnrId as it stands, which may be
                            // null, and the current text. The text is empty if nothing was typed
                            // or if the field was hidden because linkedPnrId is null.
                            SolvatecButton(
                                modifier = Modifier
                                    .weight(1f),
                                text = viewState.buttonChangeRailTripTitle,
                                onClick = {
                                    onChange(
                                        viewState.linkedPnrId,
                                        textValue.text,
                                    )
                                },
                                buttonSize = SolvatecButtonSize.Small,
                            )
                        }
                    }

                    // A 16dp gap separates the action row from the close button below it.
                    Gap(height = 16.dp)

                    // This close button has no weight or size override and sits in the column
                    // below the row. It calls the same onClose as the title icon and dismissal.
                    SolvatecButton(
                        text = viewState.infoDialogClose,
                        onClick = onClose,
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            title = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The title is drawn only when popupChangeTitle is non-null. Without it, the
                    // Row's default start arrangement leaves the close icon alone at the leading
                    // edge.
                    viewState.popupChangeTitle?.let { title ->
                        Text(
                            modifier = Modifier
                                .weight(1f),
                            color = SolvatecColorsBase.colors.alwaysBlack,
                            text = title,
                            style = SolvatecTextStyles.bodyLarge.bold,
                        )
                    }

                    // This icon closes the dialog just as dismissal and the bottom close button
                    // do.
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = viewState.infoDialogClose,
                        )
                    }
                }
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .columnVerticalScrollbar(
                            scrollState = verticalScrollState,
                            scrollBarColor = SolvatecTheme.colors.primary,
                        )
                        .verticalScroll(
                            state = verticalScrollState,
                        ),
                ) {
                    // The linked-reference alert is rendered as HTML at the top when present,
                    // followed by a 16dp gap. It is independent of whether linkedPnrId is set.
                    if (viewState.dialogLinkedPnrAlert != null) {
                        BaseHtmlText(
                            html = viewState.dialogLinkedPnrAlert,
                            modifier = Modifier.fillMaxWidth(),
                        )

                        Gap(height = 16.dp)
                    }

                    // This check and the one below test the same linkedPnrId. The divider, the
                    // label and the field therefore always appear or disappear together as one
                    // section.
                    if (viewState.linkedPnrId != null) {
                        Divider()

                        Gap(height = 24.dp)
                    }

                    // The label and the field are shown only when there is a linked id to pair
                    // with the reference. Otherwise the rail-trip button sends whatever textValue
                    // holds, which stays empty because nothing can edit it.
                    if (viewState.linkedPnrId != null) {
                        BaseHtmlText(
                            html = viewState.pnrLabel,
                            color = SolvatecColorsBase.colors.alwaysBlack,
                            modifier = Modifier.fillMaxWidth(),
                        )

                        Gap(height = 16.dp)

                        // Every edit is stored in upper case, using Kotlin's locale-independent
                        // uppercase. copy keeps the selection and composition from newValue, so
                        // typing "ab12" stores "AB12" with the cursor still after the last
                        // character.
                        SolvatecTextField(
                            value = textValue,
                            onValueChange = { newValue: TextFieldValue ->
                                textValue = newValue.copy(
                                    text = newValue.text.uppercase(),
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth(),
                            placeholder = viewState.pnrPlaceholder,
                            inputTextStyle = SolvatecTextStyles.bodyLarge,
                            inputFieldDimensions = InputFieldDimensions(
                                height = 48.dp,
                                widthFraction = 1.0f,
                                borderRadius = 8.dp,
                                borderWidth = 1.dp,
                            ),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                capitalization = KeyboardCapitalization.Characters,
                            ),
                        )

                        // A 24dp gap and a closing divider frame the reference section from below.
                        Gap(height = 24.dp)

                        Divider()
                    }

                    // The change description is added last, only when non-null, with links in the
                    // theme's primary colour. The gaps above and below it exist only when it does.
                    viewState.popupChangeDescription?.let { description ->
                        Gap(height = 24.dp)

                        BaseHtmlText(
                            html = description,
                            color = SolvatecColorsBase.colors.alwaysBlack,
                            linkTextColor = SolvatecTheme.colors.primary,
                            modifier = Modifier.fillMaxWidth(),
                        )

                        Gap(height = 20.dp)
                    }
                }
            },
            shape = solvatecShapes.medium,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        )
    }
}

/**
 * Confirms an annulation. Cancel, an optional pair of confirm buttons and a close button mirror
 * the change dialog. The body adds eligible-train and eligible-voucher instruction lists and
 * always ends with the annulation description. The plain confirm button calls onAnnulation(null,
 * ""). The rail-trip confirm button sends linkedPnrId and the typed reference.
 */
@Composable
internal fun CommonAnnulationDialog(
    viewState: ServiceViewState,
    onClose: () -> Unit,
    onCancel: () -> Unit,
    onAnnulation: (
        linkedPnrId: Long?,
        pnrReference: String,
    ) -> Unit,
) {
    // Holds the typed reference for the rail-trip confirm button. It resets to empty whenever the
    // dialog re-enters composition.
    var textValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = "",
            )
        )
    }
    // One scroll state is shared by the scrollbar and verticalScroll so the two stay in sync as
    // the long body scrolls.
    val verticalScrollState = rememberScrollState()

    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Cancel is always present and reports through onCancel, not onClose.
                        SolvatecButton(
                            modifier = Modifier
                                .weight(1f),
                            text = viewState.infoDialogCancel,
                            onClick = onCancel,
                            buttonSize = SolvatecButtonSize.Small,
                            buttonStyle = SolvatecButtonStyle.Secondary,
                        )

                        // Unlike in the change dialog, this 8dp gap follows Cancel whether or not
                        // the confirm buttons are drawn.
                        Gap(width = 8.dp)

                        // Both confirm titles must be non-null for either confirm button to
                        // appear. If only one is set, the row holds just Cancel and the gap.
                        if (
                            viewState.buttonConfirmAnnulationTitle != null &&
                            viewState.buttonConfirmRailTripAnnulationTitle != null
                        ) {
                            // The plain annulation path sends no id and an empty reference,
                            // whatever the field contains.
                            SolvatecButton(
                                modifier = Modifier
                                    .weight(1f),
                                text = viewState.buttonConfirmAnnulationTitle,
                                onClick = {
                                    onAnnulation(
                                        null,
                                        "",
                                    )
                                },
                                buttonSize = SolvatecButtonSize.Small,
                            )

                            // This gap sits between the two confirm buttons. With three weighted
                            // buttons and two 8dp gaps, each button gets an equal third of the
                            // remaining width.
                            Gap(width = 8.dp)

                            // The rail-trip annulation path sends the linked id and the
                            // upper-cased text typed into the field below.
                            SolvatecButton(
                                modifier = Modifier
                                    .weight(1f),
                                text = viewState.buttonConfirmRailTripAnnulationTitle,
                                onClick = {
                                    onAnnulation(
                                        viewState.linkedPnrId,
                                        textValue.text,
                                    )
                                },
                                buttonSize = SolvatecButtonSize.Small,
                            )
                        }
                    }

                    // The close button sits 16dp below the action row.
                    Gap(height = 16.dp)

                    // The bottom close button calls onClose, the same callback as the title icon
                    // and dismissal.
                    SolvatecButton(
                        text = viewState.infoDialogClose,
                        onClick = onClose,
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            title = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The title appears only when popupAnnulationTitle is set. Otherwise the close
                    // icon sits alone at the start of the row.
                    viewState.popupAnnulationTitle?.let { title ->
                        Text(
                            modifier = Modifier
                                .weight(1f),
                            color = SolvatecColorsBase.colors.alwaysBlack,
                            text = title,
                            style = SolvatecTextStyles.bodyLarge.bold,
                        )
                    }

                    // This icon closes the dialog just as dismissal and the bottom close button
                    // do.
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = viewState.infoDialogClose,
                        )
                    }
                }
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .columnVerticalScrollbar(
                            scrollState = verticalScrollState,
                            scrollBarColor = SolvatecTheme.colors.primary,
                        )
                        .verticalScroll(
                            state = verticalScrollState,
                        ),
                ) {
                    // The linked-reference alert comes first when present, rendered as HTML, with
                    // 16dp below it.
                    if (viewState.dialogLinkedPnrAlert != null) {
                        BaseHtmlText(
                            html = viewState.dialogLinkedPnrAlert,
                            modifier = Modifier.fillMaxWidth(),
                        )

                        Gap(height = 16.dp)
                    }

                    // Here one check covers the divider, the label, the field and the closing
                    // divider, so the reference section is all or nothing.
                    if (viewState.linkedPnrId != null) {
                        Divider()

                        Gap(height = 16.dp)

                        BaseHtmlText(
                            html = viewState.pnrLabel,
                            color = SolvatecColorsBase.colors.alwaysBlack,
                            modifier = Modifier.fillMaxWidth(),
                        )

                        Gap(height = 16.dp)

                        // Edits are upper-cased on every change, while the selection from newValue
                        // is kept. The Characters capitalization option only hints to the soft
                        // keyboard. The uppercase call is what also enforces capitals for pasted
                        // or hardware-keyboard text.
                        SolvatecTextField(
                            value = textValue,
                            onValueChange = { newValue: TextFieldValue ->
                                textValue = newValue.copy(
                                    text = newValue.text.uppercase(),
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth(),
                            placeholder = viewState.pnrPlaceholder,
                            inputTextStyle = SolvatecTextStyles.bodyLarge,
                            inputFieldDimensions = InputFieldDimensions(
                                height = 48.dp,
                                widthFraction = 1.0f,
                                borderRadius = 8.dp,
                                borderWidth = 1.dp,
                            ),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                capitalization = KeyboardCapitalization.Characters,
                            ),
                        )

                        Gap(height = 24.dp)

                        Divider()
                    }

                    // This 24dp gap is always added before the eligibility sections, even when
                    // both of them are absent.
                    Gap(height = 24.dp)

                    // --- Train
                    if (viewState.popupEligibleTrainTickets != null) {
                        // The train section is drawn only when popupEligibleTrainTickets is
                        // non-null: a bold title, then one row per instruction. An empty
                        // instruction list leaves only the title.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = SolvatecColorsBase.colors.alwaysBlack,
                            text = viewState.popupEligibleTrainTickets.title,
                            style = SolvatecTextStyles.bodyMedium.bold,
                        )

                        // Each instruction gets a 2dp gap, then a row holding its number in the
                        // primary colour, its description and a dotted line that fills the
                        // remaining width.
                        viewState.popupEligibleTrainTickets.instructions.forEach { instruction ->
                            Gap(height = 2.dp)

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                            ) {
                                Text(
                                    color = SolvatecTheme.colors.primary,
                                    text = instruction.itemNumber,
                                    style = SolvatecTextStyles.bodyMedium,
                                )

                                // The description is placed right after the item number, in black
                                // body text, and takes its natural width in the row.
                                Text(
                                    modifier = Modifier.layoutId(instruction.description),
                                    color = SolvatecColorsBase.colors.alwaysBlack,
                                    text = instruction.description,
                                    style = SolvatecTextStyles.bodyMedium,
                                )

                                // A custom Layout wraps the dotted line. Its height is fixed at
                                // 24dp and fillMaxWidth takes whatever row width the number and
                                // description leave. The dp.value calls pass the plain numbers 4,
                                // 8 and 8 to the line, not pixel sizes.
                                Layout(
                                    content = {
                                        HalfHorizontalDottedLine(
                                            lineWidth = 4.dp.value,
                                            dashLength = 8.dp.value,
                                            gapBetweenDashes = 8.dp.value,
                                        )
                                    },
                                    modifier = Modifier
                                        .height(24.dp)
                                        .fillMaxWidth()
                                ) { measurables, constraints ->
                                    if (measurables.size != 1) throw IllegalArgumentException(
                                        "Expected exactly one measurable"
                                    )

                                    // The guard above throws unless the content emits exactly one
                                    // child, so index 0 is always the dotted line.
                                    val measurable = measurables[0]
                                    // Zeroing the minimums lets the line measure smaller than the
                                    // box. Height(24.dp) and fillMaxWidth would otherwise force
                                    // min equal to max, for example exactly 24dp high, and stretch
                                    // the child.
                                    val placeable = measurable.measure(
                                        constraints.copy(minWidth = 0, minHeight = 0)
                                    )

                                    // The box always reports the full maximum size, the remaining
                                    // width by 24dp. The line is placed at the top start corner,
                                    // and placeRelative mirrors x in right-to-left layouts.
                                    layout(width = constraints.maxWidth, height = constraints.maxHeight) {
                                        placeable.placeRelative(x = 0, y = 0)
                                    }
                                }
                            }
                        }

                        // Only the train section adds this 16dp trailing gap. The voucher section
                        // goes straight to the shared 24dp gap below.
                        Gap(height = 16.dp)
                    }

                    // --- Vouchers
                    if (viewState.popupEligibleVouchers != null) {
                        // The voucher section is drawn only when popupEligibleVouchers is
                        // non-null, in the same bold title style as the train section.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = SolvatecColorsBase.colors.alwaysBlack,
                            text = viewState.popupEligibleVouchers.title,
                            style = SolvatecTextStyles.bodyMedium.bold,
                        )

                        // Each voucher instruction is laid out exactly like a train instruction: a
                        // 2dp gap, then the number, the description and the dotted line on one
                        // row.
                        viewState.popupEligibleVouchers.instructions.forEach { instruction ->
                            Gap(height = 2.dp)

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth(),
                            ) {
                                Text(
                                    color = SolvatecTheme.colors.primary,
                                    text = instruction.itemNumber,
                                    style = SolvatecTextStyles.bodyMedium,
                                )

                                // The description follows the voucher item number in black body
                                // text at its natural width.
                                Text(
                                    modifier = Modifier.layoutId(instruction.description),
                                    color = SolvatecColorsBase.colors.alwaysBlack,
                                    text = instruction.description,
                                    style = SolvatecTextStyles.bodyMedium,
                                )

                                // The same single-child box as in the train rows: 24dp high,
                                // filling the width the number and description leave.
                                Layout(
                                    content = {
                                        HalfHorizontalDottedLine(
                                            lineWidth = 4.dp.value,
                                            dashLength = 8.dp.value,
                                            gapBetweenDashes = 8.dp.value,
                                        )
                                    },
                                    modifier = Modifier
                                        .height(24.dp)
                                        .fillMaxWidth()
                                ) { measurables, constraints ->
                                    if (measurables.size != 1) throw IllegalArgumentException("Expected exactly one measurable")

                                    // The single-child guard on the line above makes index 0 the
                                    // dotted line.
                                    val measurable = measurables[0]
                                    // The minimums are relaxed to zero so the line keeps its own
                                    // measured size within the 24dp box.
                                    val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))

                                    // The box takes its maximum constraints and pins the line to
                                    // the top start corner.
                                    layout(width = constraints.maxWidth, height = constraints.maxHeight) {
                                        placeable.placeRelative(x = 0, y = 0)
                                    }
                                }
                            }
                        }
                    }

                    // This 24dp gap always separates the instruction lists from the description.
                    Gap(height = 24.dp)

                    // Unlike the change dialog's description, the annulation description is
                    // rendered here without a null check, with links in the primary colour.
                    BaseHtmlText(
                        html = viewState.popupAnnulationDescription,
                        color = SolvatecColorsBase.colors.alwaysBlack,
                        linkTextColor = SolvatecTheme.colors.primary,
                        modifier = Modifier.fillMaxWidth(),
                    )

                    // A 20dp gap ends the scrollable body.
                    Gap(height = 20.dp)
                }
            },
            shape = solvatecShapes.medium,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        )
    }
}

/**
 * Shows a notice with no choice to make. The title comes from infoDialogDescription and the body
 * is dialogChangeAlertTitle rendered as centred bold HTML. The check button, the close icon and
 * dismissal all call onClose.
 */
@Composable
internal fun TrainChangeDialog(
    viewState: ServiceViewState,
    onClose: () -> Unit,
) {
    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    // The check icon is decorative, with a null description, and closes the dialog
                    // like the close icon.
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Check,
                            contentDescription = null,
                        )
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            title = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) keeps the close icon at the end however long the title is.
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        color = SolvatecColorsBase.colors.alwaysBlack,
                        text = viewState.infoDialogDescription,
                        style = SolvatecTextStyles.bodyLarge.bold,
                    )

                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = viewState.infoDialogClose,
                        )
                    }
                }
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // fillMaxWidth(0.9f) makes the text box 90 percent of the column width, for
                    // example 270px of 300px. The Column's default start alignment leaves the
                    // spare 10 percent on the right, and textAlign centres the lines within that
                    // box.
                    BaseHtmlText(
                        html = viewState.dialogChangeAlertTitle,
                        color = SolvatecColorsBase.colors.alwaysBlack,
                        linkTextColor = SolvatecColorsBase.colors.alwaysBlack,
                        textAlign = TextAlign.Center,
                        style = SolvatecTextStyles.bodyMedium.oneAndHalfLineHeight.bold,
                        modifier = Modifier.fillMaxWidth(0.9f),
                    )
                }
            },
            shape = solvatecShapes.medium,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        )
    }
}

/**
 * Shown after an annulation succeeds. Close and travel-assistant buttons are always present. When
 * both yes and no labels are set, a follow-up question adds No and Yes buttons. Yes calls
 * onServiceCancel with viewState.linkedPnrId, No calls onCancel and dismissal calls onClose.
 */
@Composable
internal fun AnnulationSuccessDialog(
    viewState: ServiceViewState,
    onServiceCancel: (Long?) -> Unit,
    onTravelAssistant: () -> Unit,
    onCancel: () -> Unit,
    onClose: () -> Unit,
) {
    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Close is the secondary-style button in this row and calls onClose.
                    SolvatecButton(
                        modifier = Modifier
                            .weight(1f),
                        text = viewState.infoDialogClose,
                        onClick = onClose,
                        buttonSize = SolvatecButtonSize.Small,
                        buttonStyle = SolvatecButtonStyle.Secondary,
                    )

                    Gap(width = 8.dp)

                    // The travel-assistant button is always shown and calls onTravelAssistant
                    // without passing any data.
                    SolvatecButton(
                        modifier = Modifier
                            .weight(1f),
                        text = viewState.travelAssistantAssistanceButtonTitle,
                        onClick = onTravelAssistant,
                        buttonSize = SolvatecButtonSize.Small,
                    )

                    // No and Yes appear only when both labels are non-null. With two buttons and
                    // one 8dp gap in a 360dp row, each button is 176dp wide. With all four buttons
                    // and two gaps, each is (360 - 16) / 4, or 86dp.
                    if (
                        viewState.buttonYesLabel != null &&
                        viewState.buttonNoLabel != null
                    ) {
                        Gap(width = 8.dp)

                        // No reports through onCancel, so declining is kept apart from simply
                        // closing the dialog.
                        SolvatecButton(
                            modifier = Modifier
                                .weight(1f),
                            text = viewState.buttonNoLabel,
                            onClick = onCancel,
                            buttonSize = SolvatecButtonSize.Small,
                        )

                        // Yes sends the linked id, which may be null, to onServiceCancel. No typed
                        // reference is involved in this dialog.
                        SolvatecButton(
                            modifier = Modifier
                                .weight(1f),
                            text = viewState.buttonYesLabel,
                            onClick = {
                                onServiceCancel(
                                    viewState.linkedPnrId,
                                )
                            },
                            buttonSize = SolvatecButtonSize.Small,
                        )
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            title = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The success title takes the remaining width so the close icon stays at the
                    // trailing edge.
                    Text(
                        modifier = Modifier
                            .weight(1f),
                        color = SolvatecColorsBase.colors.alwaysBlack,
                        text = viewState.dialogAnnulationSuccessTitle,
                        style = SolvatecTextStyles.bodyLarge.bold,
                    )

                    // This icon closes the dialog just like the Close button and dismissal.
                    IconButton(onClick = onClose) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = viewState.infoDialogClose,
                        )
                    }
                }
            },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // The success description is rendered as centred bold HTML within 90 percent
                    // of the column width, with links in the same black as the text.
                    BaseHtmlText(
                        html = viewState.dialogAnnulationSuccessDescription,
                        color = SolvatecColorsBase.colors.alwaysBlack,
                        linkTextColor = SolvatecColorsBase.colors.alwaysBlack,
                        textAlign = TextAlign.Center,
                        style = SolvatecTextStyles.bodyMedium.oneAndHalfLineHeight.bold,
                        modifier = Modifier.fillMaxWidth(0.9f),
                    )
                }
            },
            shape = solvatecShapes.medium,
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            ),
        )
    }
}

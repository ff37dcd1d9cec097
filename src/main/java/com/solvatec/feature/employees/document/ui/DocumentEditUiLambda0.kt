/*
 * Holds every argument of one editDocumentContent call and repeats that call each time it is
 * invoked with a Composer. The arguments are the text values of an edited document, the file as a
 * TextFieldValue, an optional issued date, and the change, select-file and clear-file callbacks.
 * The values are fixed at construction and are never recomputed, so repeating the call with
 * different values takes a new instance.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.datetime.LocalDate

/**
 * The trailing Int fields carry no document data; they are passed after the Composer in the order
 * $$changed, $$changed1, $$default.
 */
internal class DocumentEditUiLambda0(
    private val `$series`: String,
    private val `$movementNumber`: String,
    private val `$effectiveDate`: String,
    private val `$documentFile`: TextFieldValue,
    private val `$issuedBy`: String,
    private val `$students`: String,
    private val `$salaryPercent`: String,
    private val `$decisionSeries`: String,
    private val `$decisionNumber`: String,
    private val `$issuedDate`: LocalDate?,
    private val `$divisionName`: String,
    private val `$postName`: String,
    private val `$reasonText`: String,
    private val `$notes`: String,
    private val `$onSeriesChanged`: (String) -> Unit,
    private val `$onMovementNumberChanged`: (String) -> Unit,
    private val `$onEffectiveDateChanged`: (String) -> Unit,
    private val `$onIssuedByChanged`: (String) -> Unit,
    private val `$onStudentsChanged`: (String) -> Unit,
    private val `$onSalaryPercentChanged`: (String) -> Unit,
    private val `$onDecisionSeriesChanged`: (String) -> Unit,
    private val `$onDecisionNumberChanged`: (String) -> Unit,
    private val `$onDivisionNameChanged`: (String) -> Unit,
    private val `$onSelectFile`: () -> Unit,
    private val `$onClearFile`: () -> Unit,
    private val `$$changed`: Int,
    private val `$$changed1`: Int,
    private val `$$default`: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Only the first mask gets its lowest bit set before updateChangedFlags. For example, a
        // stored $$changed of 0x00000004 is passed as updateChangedFlags(0x00000005), while
        // $$changed1 goes through updateChangedFlags unaltered and $$default is passed as stored.
        editDocumentContent(`$series`, `$movementNumber`, `$effectiveDate`, `$documentFile`, `$issuedBy`, `$students`, `$salaryPercent`, `$decisionSeries`, `$decisionNumber`, `$issuedDate`, `$divisionName`, `$postName`, `$reasonText`, `$notes`, `$onSeriesChanged`, `$onMovementNumberChanged`, `$onEffectiveDateChanged`, `$onIssuedByChanged`, `$onStudentsChanged`, `$onSalaryPercentChanged`, `$onDecisionSeriesChanged`, `$onDecisionNumberChanged`, `$onDivisionNameChanged`, `$onSelectFile`, `$onClearFile`, p1, updateChangedFlags(`$$changed` or 0x00000001), updateChangedFlags(`$$changed1`), `$$default`)
    }
}

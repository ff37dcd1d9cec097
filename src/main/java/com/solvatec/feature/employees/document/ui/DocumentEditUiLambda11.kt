/*
 * Captures the arguments of one editDocumentContent call for a disposal-style document and replays
 * that call whenever it is invoked with a Composer. The captured data covers the disposal date,
 * contract series and number, employee counts kept as strings, the responsible person's name,
 * position, email and phone, a reason, the file and its name as plain strings, an optional
 * commission date, an invalidity group and a showCommission flag. Choose-file and remove-file
 * callbacks are stored next to the per-field change callbacks. Every value stays as it was at
 * construction.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlinx.datetime.LocalDate

/**
 * Only the first nine text fields have a paired change callback among these arguments. The
 * disposal reason, file, name, commission date, invalidity group and showCommission are passed
 * with no callback.
 */
internal class DocumentEditUiLambda11(
    private val `$disposalDate`: String,
    private val `$contractSeries`: String,
    private val `$contractNumber`: String,
    private val `$regularEmployees`: String,
    private val `$replacedEmployees`: String,
    private val `$responsibleName`: String,
    private val `$responsiblePosition`: String,
    private val `$responsibleEmail`: String,
    private val `$responsiblePhone`: String,
    private val `$disposalReason`: String,
    private val `$documentFile`: String,
    private val `$documentName`: String,
    private val `$commissionDate`: LocalDate?,
    private val `$invalidityGroup`: String,
    private val `$showCommission`: Boolean,
    private val `$onDisposalDateChanged`: (String) -> Unit,
    private val `$onContractSeriesChanged`: (String) -> Unit,
    private val `$onContractNumberChanged`: (String) -> Unit,
    private val `$onRegularEmployeesChanged`: (String) -> Unit,
    private val `$onReplacedEmployeesChanged`: (String) -> Unit,
    private val `$onResponsibleNameChanged`: (String) -> Unit,
    private val `$onResponsiblePositionChanged`: (String) -> Unit,
    private val `$onResponsibleEmailChanged`: (String) -> Unit,
    private val `$onResponsiblePhoneChanged`: (String) -> Unit,
    private val `$onChooseFile`: () -> Unit,
    private val `$onRemoveFile`: () -> Unit,
    private val `$$changed`: Int,
    private val `$$changed1`: Int,
    private val `$$default`: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // The Composer comes from the first invoke argument. $$changed gets its lowest bit set
        // before updateChangedFlags (0x00000002 becomes updateChangedFlags(0x00000003)),
        // $$changed1 is only passed through updateChangedFlags, and $$default is forwarded as
        // stored.
        editDocumentContent(`$disposalDate`, `$contractSeries`, `$contractNumber`, `$regularEmployees`, `$replacedEmployees`, `$responsibleName`, `$responsiblePosition`, `$responsibleEmail`, `$responsiblePhone`, `$disposalReason`, `$documentFile`, `$documentName`, `$commissionDate`, `$invalidityGroup`, `$showCommission`, `$onDisposalDateChanged`, `$onContractSeriesChanged`, `$onContractNumberChanged`, `$onRegularEmployeesChanged`, `$onReplacedEmployeesChanged`, `$onResponsibleNameChanged`, `$onResponsiblePositionChanged`, `$onResponsibleEmailChanged`, `$onResponsiblePhoneChanged`, `$onChooseFile`, `$onRemoveFile`, p1, updateChangedFlags(`$$changed` or 0x00000001), updateChangedFlags(`$$changed1`), `$$default`)
    }
}

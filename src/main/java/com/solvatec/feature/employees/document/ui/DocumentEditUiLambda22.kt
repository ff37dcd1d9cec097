/*
 * Stores one DocumentEditViewState together with the full set of callbacks for editing a document,
 * and replays editDocumentContent with them each time a Composer is supplied. The field data
 * arrives only through the single state object, not as separate strings. Each field, dialog and
 * error callback takes two String arguments, which covers group, series, number, dates, personal
 * and parental names, spouse data, book and registry details, notes and the national id. Save,
 * back and delete take no arguments, and onFileSelected takes one String. Because nothing is
 * recalculated, each invocation repeats the call with the state captured at construction.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.solvatec.feature.employees.document.store.DocumentEditViewState

/**
 * Four Int masks follow the callbacks, three of them named as changed masks and one as the default
 * mask. They are handed to editDocumentContent in that order right after the Composer.
 */
internal class DocumentEditUiLambda22(
    private val `$state`: DocumentEditViewState,
    private val `$dismiss`: (String, String) -> Unit,
    private val `$onApplyChangedFile`: (String, String) -> Unit,
    private val `$onDiscardChanges`: (String, String) -> Unit,
    private val `$onShowFilePicker`: (String, String) -> Unit,
    private val `$onClearChangedFile`: (String, String) -> Unit,
    private val `$onGroupChanged`: (String, String) -> Unit,
    private val `$onSeriesChanged`: (String, String) -> Unit,
    private val `$onNumberChanged`: (String, String) -> Unit,
    private val `$onIssuedByChanged`: (String, String) -> Unit,
    private val `$onDateChanged`: (String, String) -> Unit,
    private val `$onFamilyChanged`: (String, String) -> Unit,
    private val `$onNameChanged`: (String, String) -> Unit,
    private val `$onGenderChanged`: (String, String) -> Unit,
    private val `$onCitizenshipChanged`: (String, String) -> Unit,
    private val `$onBirthDateChanged`: (String, String) -> Unit,
    private val `$onBirthPlaceChanged`: (String, String) -> Unit,
    private val `$onFatherFamilyChanged`: (String, String) -> Unit,
    private val `$onFatherNameChanged`: (String, String) -> Unit,
    private val `$onMotherFamilyChanged`: (String, String) -> Unit,
    private val `$onMotherNameChanged`: (String, String) -> Unit,
    private val `$onMothersMaidenNameChanged`: (String, String) -> Unit,
    private val `$onFamilyStatusChanged`: (String, String) -> Unit,
    private val `$onClearAdditionalData`: (String, String) -> Unit,
    private val `$onForeignSurnameChanged`: (String, String) -> Unit,
    private val `$onForeignNameChanged`: (String, String) -> Unit,
    private val `$onSpouseFamilyChanged`: (String, String) -> Unit,
    private val `$onSpouseNameChanged`: (String, String) -> Unit,
    private val `$onSpouseMaidenNameChanged`: (String, String) -> Unit,
    private val `$onBookNumberChanged`: (String, String) -> Unit,
    private val `$onBookSeriesChanged`: (String, String) -> Unit,
    private val `$onNoteChanged`: (String, String) -> Unit,
    private val `$onRegistryOfficeChanged`: (String, String) -> Unit,
    private val `$onMarriageDateChanged`: (String, String) -> Unit,
    private val `$onNationalIdChanged`: (String, String) -> Unit,
    private val `$onClearAllErrors`: (String, String) -> Unit,
    private val `$onSave`: () -> Unit,
    private val `$onFileSelected`: (String) -> Unit,
    private val `$onBack`: () -> Unit,
    private val `$onDelete`: () -> Unit,
    private val `$$changed`: Int,
    private val `$$changed1`: Int,
    private val `$$changed2`: Int,
    private val `$$default`: Int,
) : Function2<Composer?, Int, Unit> {
    // The second invoke argument is not forwarded, and only the Composer in p1 reaches the call.
    override fun invoke(p1: Composer?, p2: Int) {
        // The argument order must match editDocumentContent's parameter list exactly. Many
        // neighbouring callbacks share the (String, String) -> Unit type, so swapping two of them
        // would still compile but would route edits to the wrong field. $$changed has bit 0 forced
        // on before updateChangedFlags (for example 0x00000010 becomes
        // updateChangedFlags(0x00000011)), while $$changed1 and $$changed2 are only passed through
        // updateChangedFlags.
        editDocumentContent(`$state`, `$dismiss`, `$onApplyChangedFile`, `$onDiscardChanges`, `$onShowFilePicker`, `$onClearChangedFile`, `$onGroupChanged`, `$onSeriesChanged`, `$onNumberChanged`, `$onIssuedByChanged`, `$onDateChanged`, `$onFamilyChanged`, `$onNameChanged`, `$onGenderChanged`, `$onCitizenshipChanged`, `$onBirthDateChanged`, `$onBirthPlaceChanged`, `$onFatherFamilyChanged`, `$onFatherNameChanged`, `$onMotherFamilyChanged`, `$onMotherNameChanged`, `$onMothersMaidenNameChanged`, `$onFamilyStatusChanged`, `$onClearAdditionalData`, `$onForeignSurnameChanged`, `$onForeignNameChanged`, `$onSpouseFamilyChanged`, `$onSpouseNameChanged`, `$onSpouseMaidenNameChanged`, `$onBookNumberChanged`, `$onBookSeriesChanged`, `$onNoteChanged`, `$onRegistryOfficeChanged`, `$onMarriageDateChanged`, `$onNationalIdChanged`, `$onClearAllErrors`, `$onSave`, `$onFileSelected`, `$onBack`, `$onDelete`, p1, updateChangedFlags(`$$changed` or 0x00000001), updateChangedFlags(`$$changed1`), updateChangedFlags(`$$changed2`), `$$default`)
    }
}

/*
 * Keeps the arguments of one editDocumentContent call for a document with issuer, number, series,
 * a file held as a TextFieldValue, the holder's family name, name and patronymic, an issued date
 * and notes. Invoking it with a Composer repeats that call using the stored values and callbacks.
 * Unlike some sibling holders, it passes no default mask, only two changed masks.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The doc number, doc series and notes values have no change callback here. The file field is the
 * one value updated through a TextFieldValue callback, and onChangeFile takes no argument.
 */
internal class DocumentEditUiLambda33(
    private val `$issuedByState`: String,
    private val `$numberState`: String,
    private val `$seriesState`: String,
    private val `$fileFieldValue`: TextFieldValue,
    private val `$docFamilyState`: String,
    private val `$docNameState`: String,
    private val `$docPatronymicState`: String,
    private val `$issuedDateState`: String,
    private val `$docNumberState`: String,
    private val `$docSeriesState`: String,
    private val `$notesState`: String,
    private val `$onIssuedByChanged`: (String) -> Unit,
    private val `$onNumberChanged`: (String) -> Unit,
    private val `$onSeriesChanged`: (String) -> Unit,
    private val `$onFileValueChanged`: (TextFieldValue) -> Unit,
    private val `$onDocFamilyChanged`: (String) -> Unit,
    private val `$onDocNameChanged`: (String) -> Unit,
    private val `$onDocPatronymicChanged`: (String) -> Unit,
    private val `$onIssuedDateChanged`: (String) -> Unit,
    private val `$onChangeFile`: () -> Unit,
    private val `$$changed`: Int,
    private val `$$changed1`: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // The first mask is ORed with 1 before updateChangedFlags, so a stored 0x00000008 is sent
        // as updateChangedFlags(0x00000009). The second mask only goes through updateChangedFlags.
        editDocumentContent(`$issuedByState`, `$numberState`, `$seriesState`, `$fileFieldValue`, `$docFamilyState`, `$docNameState`, `$docPatronymicState`, `$issuedDateState`, `$docNumberState`, `$docSeriesState`, `$notesState`, `$onIssuedByChanged`, `$onNumberChanged`, `$onSeriesChanged`, `$onFileValueChanged`, `$onDocFamilyChanged`, `$onDocNameChanged`, `$onDocPatronymicChanged`, `$onIssuedDateChanged`, `$onChangeFile`, p1, updateChangedFlags(`$$changed` or 0x00000001), updateChangedFlags(`$$changed1`))
    }
}

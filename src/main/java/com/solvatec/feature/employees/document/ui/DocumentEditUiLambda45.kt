/*
 * Holds the arguments for one editDocumentContent call covering a questionnaire date, family name,
 * position, organization, degree, education, qualification and profession, and repeats the call
 * when invoked with a Composer. Each value is paired with a change callback in the same order. The
 * organization and its callback use TextFieldValue, while every other field uses String.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.input.TextFieldValue

internal class DocumentEditUiLambda45(
    private val `$anketaDate`: String,
    private val `$familyName`: String,
    private val `$position`: String,
    private val `$organization`: TextFieldValue,
    private val `$degree`: String,
    private val `$education`: String,
    private val `$qualification`: String,
    private val `$profession`: String,
    private val `$onAnketaDateChanged`: (String) -> Unit,
    private val `$onFamilyNameChanged`: (String) -> Unit,
    private val `$onPositionChanged`: (String) -> Unit,
    private val `$onOrganizationChanged`: (TextFieldValue) -> Unit,
    private val `$onDegreeChanged`: (String) -> Unit,
    private val `$onEducationChanged`: (String) -> Unit,
    private val `$onQualificationChanged`: (String) -> Unit,
    private val `$onProfessionChanged`: (String) -> Unit,
    private val `$$changed`: Int,
    private val `$$changed1`: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // Only the Composer from p1 is forwarded. The first mask has its lowest bit set before
        // updateChangedFlags (0x00000000 becomes updateChangedFlags(0x00000001)), and the second
        // mask is only passed through updateChangedFlags.
        editDocumentContent(`$anketaDate`, `$familyName`, `$position`, `$organization`, `$degree`, `$education`, `$qualification`, `$profession`, `$onAnketaDateChanged`, `$onFamilyNameChanged`, `$onPositionChanged`, `$onOrganizationChanged`, `$onDegreeChanged`, `$onEducationChanged`, `$onQualificationChanged`, `$onProfessionChanged`, p1, updateChangedFlags(`$$changed` or 0x00000001), updateChangedFlags(`$$changed1`))
    }
}

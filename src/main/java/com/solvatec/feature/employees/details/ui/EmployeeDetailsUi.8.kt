package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.solvatec.core.presentation.R
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.R as EmployeesR
import stg.design.components.components.inputs.BirthCertificateSeriesAndNumberVisualTransformation
import stg.design.components.components.inputs.InternationalPassportSeriesAndNumberVisualTransformation
import stg.design.components.components.menu.InformationBlock
import stg.design.sw.theme.SolvatecTheme

@Composable
private fun birthCertificate(certificate: DocumentModel.BirthCertificate): InformationBlock.InfoBlockContent {
    // This title comes from the core presentation resources, while the icon and labels come from
    // the employees module.
    val title = stringResource(R.string.document_birth_certificate)
    val icon = InformationBlock.IconInfo(EmployeesR.drawable.birth_certificate)
    val items = listOf(
        InformationBlock.InfoBlockContent.Item(
            value = certificate.seriesAndNumber,
            visualTransformation = BirthCertificateSeriesAndNumberVisualTransformation(),
            label = stringResource(EmployeesR.string.sw_employees_birth_certificate_label)
        )
    )
    return InformationBlock.InfoBlockContent(
        labeledList = items,
        icon = icon,
        title = title
    )
}

@Composable
private fun internationalPassport(passport: DocumentModel.InternationalPassport): InformationBlock.InfoBlockContent {
    val title = stringResource(EmployeesR.string.sw_employees_international_passport)
    val icon = InformationBlock.IconInfo(EmployeesR.drawable.global_passport)
    val items = listOf(
        InformationBlock.InfoBlockContent.Item(
            value = passport.surnameAndName,
            label = stringResource(EmployeesR.string.sw_employees_surname_and_name)
        ),
        InformationBlock.InfoBlockContent.Item(
            value = passport.seriesAndNumber,
            visualTransformation = InternationalPassportSeriesAndNumberVisualTransformation(),
            label = stringResource(EmployeesR.string.sw_employees_number)
        ),
        InformationBlock.InfoBlockContent.Item(
            value = passport.dueDateText,
            label = stringResource(EmployeesR.string.sw_employees_validity_label)
        )
    )

    return InformationBlock.InfoBlockContent(
        labeledList = items,
        icon = icon,
        title = title
    )
}

/**
 * Unlike the international passport, the number here gets no visual transformation and is passed
 * as is. Both passport kinds share the global_passport icon, so only the title tells them apart.
 */
@Composable
private fun foreignPassport(passport: DocumentModel.ForeignPassport): InformationBlock.InfoBlockContent {
    val title = stringResource(EmployeesR.string.sw_employees_foreign_passport)
    val icon = InformationBlock.IconInfo(EmployeesR.drawable.global_passport)
    val items = listOf(
        InformationBlock.InfoBlockContent.Item(
            value = passport.surnameAndName,
            label = stringResource(EmployeesR.string.sw_employees_surname_and_name)
        ),
        InformationBlock.InfoBlockContent.Item(
            value = passport.number,
            label = stringResource(EmployeesR.string.sw_employees_number)
        ),
        InformationBlock.InfoBlockContent.Item(
            value = passport.dueDateText,
            label = stringResource(EmployeesR.string.sw_employees_validity_label)
        )
    )

    return InformationBlock.InfoBlockContent(
        labeledList = items,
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

package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFlatMap
import androidx.compose.ui.util.fastMap
import com.solvatec.core.presentation.SupportedCountry
import com.solvatec.feature.employees.details.store.Contact
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import stg.design.components.components.inputs.PhoneNumberTransformation
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.theme.DesignSystemTheme
import com.solvatec.feature.employees.R as SolvatecEmployeesR
import stg.design.components.R as StgDesignSystemR

/**
 * The travel policy row is dropped when it is null, while the status row is always present and
 * comes last.
 */
@Composable
private fun AccessRightsCard(
    rights: EmployeeDetailsViewState.Content.Success.AccessRights,
    onEdit: () -> Unit,
) {
    SolvatecMenu.InformationBlock(
        backgroundColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            title = stringResource(SolvatecEmployeesR.string.sw_employees_rights_and_access),
            icon = InformationBlock.IconInfo(
                icon = StgDesignSystemR.drawable.edit,
                tint = DesignSystemTheme.colors.surface.dark,
                onClick = onEdit,
            ),
        ),
        infoBlocks = listOf(
            InformationBlock.InfoBlockContent(
                items = listOfNotNull(
                    rights.travelPolicy?.let { travelPolicy ->
                        InformationBlock.InfoBlockContent.Item(
                            text = travelPolicy,
                            placeholder = stringResource(SolvatecEmployeesR.string.sw_employees_travel_policy),
                        )
                    },
                    InformationBlock.InfoBlockContent.Item(
                        text = rights.status,
                        placeholder = stringResource(SolvatecEmployeesR.string.sw_employees_access_to_service_label),
                    ),
                ),
            ),
        ),
        null,
    )
}

/**
 * Two companies with one and two departments give five rows: company, department, company,
 * department, department. An empty list gives a block with no rows.
 */
@Composable
private fun JobCard(
    company: List<EmployeeDetailsViewState.Content.Success.Company>,
    onEdit: () -> Unit,
) {
    SolvatecMenu.InformationBlock(
        backgroundColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            title = stringResource(SolvatecEmployeesR.string.sw_employees_job_details),
            icon = InformationBlock.IconInfo(
                icon = StgDesignSystemR.drawable.edit,
                tint = DesignSystemTheme.colors.surface.dark,
                onClick = onEdit,
            ),
        ),
        infoBlocks = listOf(
            InformationBlock.InfoBlockContent(
                // One company row followed by a row per department
                items = company.fastFlatMap { experience ->
                    listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = experience.name,
                            placeholder = stringResource(SolvatecEmployeesR.string.sw_employees_company),
                        ),
                    ) + experience.departments.fastMap {
                        // fastMap and fastFlatMap are inline, which is what allows stringResource,
                        // a composable call, inside these lambdas.
                        InformationBlock.InfoBlockContent.Item(
                            text = it,
                            placeholder = stringResource(SolvatecEmployeesR.string.sw_employees_department),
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
    // This one flag picks the icon (plus or edit), its tint (primary or dark), whether the title
    // divider is shown, and whether the height is pinned to 56.dp, so the empty and filled states
    // stay consistent.
    val isContactNull = contact == null
    // The modifier fills the width at 56.dp only in the empty state. With a contact, the default
    // Modifier leaves the block sized by its rows.
    SolvatecMenu.InformationBlock(
        backgroundColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            title = stringResource(SolvatecEmployeesR.string.sw_employees_contacts),
            icon = InformationBlock.IconInfo(
                icon = if (isContactNull) StgDesignSystemR.drawable.plus else StgDesignSystemR.drawable.edit,
                tint = if (isContactNull) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.dark,
                onClick = onClick,
            ),
            dividerType = if (isContactNull) null else InformationBlock.Title.DividerType.FULL,
        ),
        infoBlocks = contact?.let {
            // The captured contact is used instead of it; it is a non-null val parameter here, so
            // the smart cast holds. Neither row has a placeholder, only an icon.
            listOf(
                InformationBlock.InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = contact.phoneNumber,
                            textTransformation = PhoneNumberTransformation(
                                mask = "+X (XXX) XXX-XX-XX",
                                countryCodes = SupportedCountry.entries.map { it.code },
                                defaultCode = "+7",
                                onCountryPicked = remember { {} },
                            ),
                            iconInfo = InformationBlock.IconInfo(icon = StgDesignSystemR.drawable.phone, tint = DesignSystemTheme.colors.surface.dark),
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = contact.email,
                            iconInfo = InformationBlock.IconInfo(icon = StgDesignSystemR.drawable.email, tint = DesignSystemTheme.colors.surface.dark),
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
    // A null value selects the plus icon in primary tint, no divider and a 56.dp height. Otherwise
    // the edit icon is used and the block sizes to its content.
    val isCardNull = data == null
    SolvatecMenu.InformationBlock(
        backgroundColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            title = stringResource(SolvatecEmployeesR.string.sw_employees_data_for_reports),
            icon = InformationBlock.IconInfo(
                icon = if (isCardNull) StgDesignSystemR.drawable.plus else StgDesignSystemR.drawable.edit,
                tint = if (isCardNull) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.dark,
                onClick = onClick,
            ),
            dividerType = if (isCardNull) null else InformationBlock.Title.DividerType.FULL,
        ),
        infoBlocks = data?.let {
            // All three rows are always listed, in the fixed order personnel number, tags, expense
            // center.
            listOf(
                InformationBlock.InfoBlockContent(
                    items = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = data.employeeNumber,
                            placeholder = stringResource(SolvatecEmployeesR.string.sw_employees_personnel_number),
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = data.tags,
                            placeholder = stringResource(SolvatecEmployeesR.string.sw_employees_default_tags),
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = data.expenseCenter,
                            placeholder = stringResource(SolvatecEmployeesR.string.sw_employees_default_expense_center),
                        ),
                    ),
                ),
            )
        },
        null,
        modifier = if (isCardNull) Modifier.fillMaxWidth().height(56.dp) else Modifier,
    )
}

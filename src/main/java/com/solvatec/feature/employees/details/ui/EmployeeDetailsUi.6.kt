package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastMap
import coil.compose.rememberAsyncImagePainter
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import stg.design.components.components.menu.InformationBlock
import stg.design.components.components.menu.SolvatecMenu
import stg.design.theme.DesignSystemTheme

/**
 * With no documents the block shows only its header: a plus icon in the primary colour, no
 * divider, and a fixed full-width 56dp height. Once documents exist it switches to an edit icon, a
 * dark tint and a full divider. The same onClick serves both adding and editing.
 */
@Composable
private fun DocumentCard(documents: List<DocumentModel>, onClick: () -> Unit) {
    // The when has no else branch, so as an expression it must cover every DocumentModel type. A
    // new type will not compile until it gets a row builder here. The bare null fills the
    // parameter that follows contents.
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            title = stringResource(R.string.sw_employees_documents),
            iconInfo = InformationBlock.IconInfo(
                icon = if (documents.isEmpty()) stg.design.components.R.drawable.plus
                else stg.design.components.R.drawable.edit,
                onClick = onClick,
                colorIcon = if (documents.isEmpty()) DesignSystemTheme.colors.surface.primary
                else DesignSystemTheme.colors.surface.dark
            ),
            dividerType = if (documents.isEmpty()) null else InformationBlock.Title.DividerType.FULL
        ),
        contents = documents.fastMap { document ->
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
 * Empty and non-empty states follow the same rules as DocumentCard. Each card becomes one row
 * showing its number, titled with its name. Avia logos load asynchronously from the card's code
 * and fall back to the placeholder both while loading and on failure. Train cards use a bundled
 * drawable with a fixed tint.
 */
@Composable
private fun BonusesCard(bonusCards: List<BonusCardModel>, onClick: () -> Unit) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            title = stringResource(R.string.sw_employees_bonus_cards),
            iconInfo = InformationBlock.IconInfo(
                icon = if (bonusCards.isEmpty()) stg.design.components.R.drawable.plus
                else stg.design.components.R.drawable.edit,
                onClick = onClick,
                colorIcon = if (bonusCards.isEmpty()) DesignSystemTheme.colors.surface.primary
                else DesignSystemTheme.colors.surface.dark
            ),
            dividerType = if (bonusCards.isEmpty()) null else InformationBlock.Title.DividerType.FULL
        ),
        contents = bonusCards.fastMap { bonusCard ->
            when (bonusCard) {
                is BonusCardModel.Avia -> InformationBlock.InfoBlockContent(
                    listItem = listOf(
                        InformationBlock.InfoBlockContent.Item(text = bonusCard.number)
                    ),
                    iconInfo = InformationBlock.IconInfo(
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
                    listItem = listOf(
                        InformationBlock.InfoBlockContent.Item(text = bonusCard.number)
                    ),
                    iconInfo = InformationBlock.IconInfo(
                        icon = R.drawable.rzd_logo,
                        colorIcon = Color(0xFFDA4216)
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
 * A null value means no personal data, so the block shows only its header with the plus icon at
 * 56dp.
 */
@Composable
private fun PersonalCard(personal: EmployeeDetailsViewState.Content.Success.Personal?, onClick: () -> Unit) {
    SolvatecMenu.InformationBlock(
        topColor = InformationBlock.TopColor.WHITE,
        title = InformationBlock.Title(
            title = stringResource(R.string.sw_employees_personal_information),
            iconInfo = InformationBlock.IconInfo(
                icon = if (personal == null) stg.design.components.R.drawable.plus
                else stg.design.components.R.drawable.edit,
                onClick = onClick,
                colorIcon = if (personal == null) DesignSystemTheme.colors.surface.primary
                else DesignSystemTheme.colors.surface.dark
            ),
            dividerType = if (personal == null) null else InformationBlock.Title.DividerType.FULL
        ),
        contents = if (personal != null) {
            // All three fields sit in one content block, as labelled rows in a fixed order: birth
            // date, citizenship, sex.
            listOf(
                InformationBlock.InfoBlockContent(
                    listItem = listOf(
                        InformationBlock.InfoBlockContent.Item(
                            text = personal.birthDate,
                            additionalText = stringResource(R.string.sw_employees_date_of_birth)
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = personal.citizenship,
                            additionalText = stringResource(R.string.sw_employees_citizenship)
                        ),
                        InformationBlock.InfoBlockContent.Item(
                            text = personal.sex,
                            additionalText = stringResource(R.string.sw_employees_sex)
                        )
                    )
                )
            )
        } else {
            // The block is given null rather than an empty list when there is no personal data.
            null
        },
        null,
        modifier = if (personal == null) Modifier
            .fillMaxWidth()
            .height(56.dp) else Modifier
    )
}

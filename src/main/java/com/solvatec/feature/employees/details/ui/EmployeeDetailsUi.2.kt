package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.R
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Stateless screen body: every user action goes up through a callback. The save button is enabled
 * only for Success content with completeButtonEnabled true, so it stays disabled while loading or
 * after a failure.
 */
@Composable
private fun Main(
    state: EmployeeDetailsViewState,
    onSurnameChange: (String) -> Unit,
    onNameChange: (String) -> Unit,
    onPatronymicChange: (String) -> Unit,
    onSurnameFocusChange: (Boolean) -> Unit,
    onNameFocusChange: (Boolean) -> Unit,
    onPatronymicFocusChange: (Boolean) -> Unit,
    onContactEditClick: () -> Unit,
    onDocumentEditClick: () -> Unit,
    onPersonalEditClick: () -> Unit,
    onBonusCardEditClick: () -> Unit,
    onJobDetails: () -> Unit,
    onAccessRights: () -> Unit,
    onReportData: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onComplete: () -> Unit,
    onEmployeeInformationSheetOpened: () -> Unit
) {
    // Read here because the pointerInput block is not composable and cannot read composition
    // locals itself.
    val focusManager = LocalFocusManager.current
    // Read once so the bottom bar and the overlay below always agree on the saving state.
    val savingLoading = state.savingLoading
    DesignSystemScaffold(
        // Tapping anywhere outside an input clears the focus
        modifier = Modifier.pointerInput(Unit) {
            // Keyed on Unit, so the detector is installed once and keeps the focusManager captured
            // on first composition.
            detectTapGestures(
                onTap = {
                    focusManager.clearFocus()
                }
            )
        },
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.topBarTitle,
                subTitle = state.topBarSubTitle,
                isBackVisible = true,
                onBack = onBack
            )
        },
        bottomBar = {
            val content = state.content as? EmployeeDetailsViewState.Content.Success

            BottomBar(
                text = stringResource(R.string.save),
                employeeNumberError = content?.reportData?.employeeNumberError,
                enabled = (content?.completeButtonEnabled == true),
                savingLoading = savingLoading,
                onClick = onComplete
            )
        }
    ) { paddings ->
        Box(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Binding the subject smart-casts each branch, so Success and Failure fields are
            // reached without casts.
            when (val content = state.content) {
                is EmployeeDetailsViewState.Content.Success -> {
                    ContentSuccess(
                        content = content,
                        onSurnameChange = onSurnameChange,
                        onNameChange = onNameChange,
                        onPatronymicChange = onPatronymicChange,
                        onSurnameFocusChange = onSurnameFocusChange,
                        onNameFocusChange = onNameFocusChange,
                        onPatronymicFocusChange = onPatronymicFocusChange,
                        onContactEditClick = onContactEditClick,
                        onDocumentEditClick = onDocumentEditClick,
                        onPersonalEditClick = onPersonalEditClick,
                        onBonusCardEditClick = onBonusCardEditClick,
                        onJobDetails = onJobDetails,
                        onAccessRights = onAccessRights,
                        onReportData = onReportData,
                        onEmployeeInformationSheetOpened = onEmployeeInformationSheetOpened
                    )
                }
                is EmployeeDetailsViewState.Content.Failure -> {
                    Failure(
                        title = content.title,
                        description = content.description,
                        onRetry = onRetry
                    )
                }
                is EmployeeDetailsViewState.Content.Loading -> {
                    SkeletonLoading()
                }
            }
        }
    }
    // Dims the screen while saving
    if (savingLoading) {
        // Emitted after the scaffold so it draws over it. Alpha 0.4 keeps the content visible
        // underneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = DesignSystemTheme.colors.surface.highLight.copy(alpha = 0.4f)
                )
                .clickable(enabled = false) {
                    // none click
                }
        )
    }
}

package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.expense_create.R
import com.solvatec.core.presentation.R as CoreR

@Composable
internal fun CompanyUi(company: String, openCompaniesSelector: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { openCompaniesSelector() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A long company name is cut to one line with an ellipsis, so the row keeps a single-line
        // height.
        Text(
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
            text = company,
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
internal fun ExpenseCreateFailure() {
    // Filling the whole screen and centring lets the placeholder sit in the middle of whatever
    // space the parent gives it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image is decorative; the text below carries the message, so screen readers skip
            // it.
            Image(
                imageVector = ImageVector.vectorResource(CoreR.drawable.ic_trips_empty_placeholder),
                contentDescription = null
            )
            Spacer(16.dp)
            Text(
                text = stringResource(R.string.expense_create_404),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h6,
                textAlign = TextAlign.Center
            )
        }
    }
}

/*
 * Wraps a click callback in a small download icon button tinted with the theme's primary colour;
 * the callback is fixed at construction and the icon has no content description.
 */
package com.solvatec.expense_files.internal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.expense_files.R.drawable

class TopAppBarDownloadIcon(
    private val onDownloadClick: () -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ){
        IconButton(
            onClick = onDownloadClick,
            modifier = Modifier.size(16.dp)
        ) {
            Icon(
                painter = painterResource(drawable.ic_download_file),
                contentDescription = null,
                tint = MaterialTheme.colors.primary
            )
        }
    }
}

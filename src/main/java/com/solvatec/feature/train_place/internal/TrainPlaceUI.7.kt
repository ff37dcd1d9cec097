package com.solvatec.feature.train_place.internal

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

// Draws the scheme image at its pixel size in a horizontally scrollable row.
@Composable
private fun SchemeImageView(state: ScrollState, bitmap: Bitmap) {
    // A scheme wider than the row scrolls instead of shrinking; the caller holds the scroll state.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(state),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Pixel counts are used as dp, so on a 2.0-density screen a 300×100 bitmap takes 600×200
        // physical pixels; FilterQuality.None scales without smoothing, keeping the edges sharp.
        Image(
            modifier = Modifier
                .size(width = bitmap.width.dp, height = bitmap.height.dp),
            painter = rememberAsyncImagePainter(
                model = bitmap,
                filterQuality = FilterQuality.None,
            ),
            contentDescription = null,
        )
    }
}

package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.train_list.R

@Composable
private fun PreparingSearchCreate(){
    // Fills all available space so the spinner sits centred in the whole area rather than at the
    // top.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecProgressIndicator()
    }
}

@Composable
private fun FailureSearchCreate(
    onReceiveUpdate: (requestText: String) -> Unit
){
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ){
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A null contentDescription makes screen readers skip the image, so the message text
            // below is the only spoken content.
            Image(imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1), contentDescription = null)
            Spacer(16.dp)
            Text(
                text = stringResource(id = R.string.train_list_404),
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = SolvatecTheme.typography.h6
            )
            Spacer(32.dp)
            // The retry button always passes an empty request text, so this screen never forwards
            // typed input. The button spans half the available width.
            SolvatecUnelevatedButton(
                onClick = { onReceiveUpdate("") }, modifier = Modifier.fillMaxWidth(fraction = 0.5f)
            ) {
                Text(stringResource(id = R.string.train_list_update))
            }
        }
    }
}

/**
 * Writing a MutableState value recomposes every composable that reads it, so these setters redraw
 * the station labels.
 */
private fun setFromStationStyle(target: MutableState<TextStyle>, style: TextStyle) {
    target.value = style
}

private fun setFromStationName(target: MutableState<String>, fromStationName: String) {
    target.value = fromStationName
}

private fun setToStationStyle(target: MutableState<TextStyle>, style: TextStyle) {
    target.value = style
}

private fun setToStationName(target: MutableState<String>, toStationName: String) {
    target.value = toStationName
}

private fun setStationsText(target: MutableState<String>, text: String) {
    target.value = text
}

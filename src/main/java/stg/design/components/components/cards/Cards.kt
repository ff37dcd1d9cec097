package stg.design.components.components.cards

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme

/**
 * Wrapping in SolvatecTheme gives previewed content the app's theme values.
 */
@Composable
private fun PrimaryPreview(){
    SolvatecTheme {
    }
}

@Composable
private fun ApprovalsPreview(){
    SolvatecTheme {
    }
}

@Composable
private  fun PhasePreview(){
    SolvatecTheme {
    }
}

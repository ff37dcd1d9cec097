package stg.design.components.components.snackbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.sw.theme.SolvatecTheme

/**
 * Fixed 800×550 dp canvas. With 16 dp padding on each side, every fillMaxWidth snackbar below
 * spans 800 − 2·16 = 768 dp.
 */
@Preview(
    group = "Snackbars",
    showBackground = true,
    backgroundColor = 0x00FFFFFF,
    widthDp = 800,
    heightDp = 550,
)
@Composable
public fun SnackbarPreview() {
    SolvatecTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {

            // This sample and the next differ only in icon and iconType, so SMALL and LARGE icons
            // appear side by side with the same text and button. Empty onClick lambdas
            // make taps do nothing.
            SolvatecSnackbarLayout.OperationInfo(
                modifier = Modifier.fillMaxWidth(),
                iconId = R.drawable.approve,
                iconType = SolvatecSnackbarLayout.IconType.SMALL,
                button = {
                    SolvatecButtons.Text(
                        text = "OK",
                        sizes = ButtonSizes.Text.Small,
                        onClick = {}
                    )
                },
                infoText = "Information text",
                onClick = {}
            )

            SolvatecSnackbarLayout.OperationInfo(
                modifier = Modifier.fillMaxWidth(),
                iconId = R.drawable.ok,
                iconType = SolvatecSnackbarLayout.IconType.LARGE,
                button = {
                    SolvatecButtons.Text(
                        text = "OK",
                        sizes = ButtonSizes.Text.Small,
                        onClick = {}
                    )
                },
                infoText = "Information text",
                onClick = {}
            )

            // NotificationInfo gets no icon or button here, only a message and onClick. The two
            // samples use messages of different length.
            SolvatecSnackbarLayout.NotificationInfo(
                modifier = Modifier.fillMaxWidth(),
                infoText = "Не удалось удалить авиабилеты. Повторите попытку или поробуйте позже",
                onClick = {}
            )

            SolvatecSnackbarLayout.NotificationInfo(
                modifier = Modifier.fillMaxWidth(),
                infoText = "Произошла ошибка. Повторите попытку или попробуйте позже",
                onClick = {}
            )
        }
    }
}

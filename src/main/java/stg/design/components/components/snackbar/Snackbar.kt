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
            // appear side by side with the same text and button. Empty onClick and onClose lambdas
            // make taps do nothing.
            SolvatecSnackbarLayout.OperationInfo(
                modifier = Modifier.fillMaxWidth(),
                icon = R.drawable.approve,
                iconType = SolvatecSnackbarLayout.IconType.SMALL,
                button = {
                    SolvatecButtons.Text(
                        text = "OK",
                        size = ButtonSizes.Text.Small,
                        onClick = {}
                    )
                },
                message = "Information text",
                onClose = {}
            )

            SolvatecSnackbarLayout.OperationInfo(
                modifier = Modifier.fillMaxWidth(),
                icon = R.drawable.ok,
                iconType = SolvatecSnackbarLayout.IconType.LARGE,
                button = {
                    SolvatecButtons.Text(
                        text = "OK",
                        size = ButtonSizes.Text.Small,
                        onClick = {}
                    )
                },
                message = "Information text",
                onClose = {}
            )

            // NotificationInfo gets no icon or button here, only a message and onClose. The two
            // samples use messages of different length.
            SolvatecSnackbarLayout.NotificationInfo(
                modifier = Modifier.fillMaxWidth(),
                message = "Не удалось удалить авиабилеты. Повторите попытку или поробуйте позже",
                onClose = {}
            )

            SolvatecSnackbarLayout.NotificationInfo(
                modifier = Modifier.fillMaxWidth(),
                message = "Произошла ошибка. Повторите попытку или попробуйте позже",
                onClose = {}
            )
        }
    }
}

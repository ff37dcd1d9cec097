package stg.design.components.components.informers

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import stg.design.components.R
import stg.design.sw.theme.SolvatecTheme

/**
 * Each preview wraps its informer in SolvatecTheme so it renders under that theme.
 */
@Preview
@Composable
private fun DemoModalPreview() {
    SolvatecTheme {
        DemoModal(
            isOpen = true,
            contentType = DemoModalContentType.ALL_PROJECTS,
            buttonStyle = ButtonContainerStyle.PRIMARY_ORANGE,
            onClose = {},
            onDemoTour = {},
            onSignIn = {},
        )
    }
}

@Preview
@Composable
private fun EmptyMessagePreview() {
    SolvatecTheme {
        EmptyMessage(
            title = "Add your first trip",
            description = "Add a trip in order to use the Chat",
            primaryButton = StgBasicButton(
                orderIndex = 0,
                type = BasicButtonType.PRIMARY,
                style = ButtonContainerStyle.PRIMARY_ORANGE,
                text = "Add your first trip",
                testTag = "Action",
                textVisible = true
            ),
            icon = painterResource(R.drawable.no_trips)
        )
    }
}

/**
 * Same as the previous preview except that primaryButton is null, showing the message with no
 * action button.
 */
@Preview
@Composable
private fun CompactEmptyMessagePreview() {
    SolvatecTheme {
        EmptyMessage(
            title = "Title",
            description = "Description",
            primaryButton = null,
            icon = painterResource(R.drawable.no_trips)
        )
    }
}

@Preview
@Composable
private fun AttentionPreview() {
    SolvatecTheme {
        Attention(
            title = "Sign in"
        )
    }
}

@Preview
@Composable
private fun NotificationPreview() {
    SolvatecTheme {
        Notification(
            title = "Trip Isomdjvonk Cllvn",
            description = "For 4 people"
        )
    }
}

@Preview
@Composable
private fun InformationPreview() {
    SolvatecTheme {
        Information(
            type = InformationType.Empty,
            title = "Your feedback is Different",
            description = "Keep track of your planned trips and bookings here"
        )
    }
}

@Preview
@Composable
private fun LoaderPreview() {
    SolvatecTheme {
        // Shows the non-VAC plane loader. Any other InformationIcon.Loader value can be passed
        // instead to check its drawable.
        Loader(InformationIcon.Loader.PLANE)
    }
}

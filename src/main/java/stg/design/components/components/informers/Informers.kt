/*
 * Declares Compose previews for the SolvatecInformers components: demo, two compact empty
 * messages, attention, notification, information and loader. Each one passes fixed sample text and
 * no-op click handlers, so it shows layout only and reacts to no input.
 */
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
        SolvatecInformers.Demo(
            onClick = {},
        )
    }
}

@Preview
@Composable
private fun EmptyMessagePreview() {
    SolvatecTheme {
        // This calls CompactEmptyMessage with a longer title and text than the next preview does.
        SolvatecInformers.CompactEmptyMessage(
            painter = painterResource(R.drawable.no_trips),
            title = "Add your first trip",
            text = "Add a trip in order to use the Chat",
        )
    }
}

/**
 * Same as the previous preview with other texts.
 */
@Preview
@Composable
private fun CompactEmptyMessagePreview() {
    SolvatecTheme {
        SolvatecInformers.CompactEmptyMessage(
            painter = painterResource(R.drawable.no_trips),
            title = "Title",
            text = "Description",
        )
    }
}

@Preview
@Composable
private fun AttentionPreview() {
    SolvatecTheme {
        // Attention gets only a title here, while Notification and Information also take a text.
        SolvatecInformers.Attention(
            title = "Sign in"
        )
    }
}

@Preview
@Composable
private fun NotificationPreview() {
    SolvatecTheme {
        SolvatecInformers.Notification(
            title = "Trip Isomdjvonk Cllvn",
            text = "For 4 people"
        )
    }
}

@Preview
@Composable
private fun InformationPreview() {
    SolvatecTheme {
        SolvatecInformers.Information(
            title = "Your feedback is Different",
            text = "Keep track of your planned trips and bookings here"
        )
    }
}

@Preview
@Composable
private fun LoaderPreview() {
    SolvatecTheme {
        // buttonText is null here, but onActionClick is still given a no-op lambda.
        SolvatecInformers.Loader(
            icon = InformationIcon.Loader.PLANE,
            title = "Loading",
            buttonText = null,
            onActionClick = {},
        )
    }
}

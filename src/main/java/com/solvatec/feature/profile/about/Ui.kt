/*
 * Renders the profile "about app" screen with Jetpack Compose. AboutApp connects the screen to the
 * feature: it collects the feature's state, passes it to the stateless AboutUi, turns the close
 * and policy clicks into ExternalMsg dispatches, and reports an opened analytic event when the
 * screen appears. AboutUi wraps Content in the design-system scaffold with a top bar. Content lays
 * out the icon, name, version line, description and privacy-policy item. Two previews declare a
 * light and a dark configuration.
 */
package com.solvatec.feature.profile.about

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.profile.ProfileFeatureScope
import com.solvatec.feature.profile.R
import com.solvatec.feature.profile.common.ProfileAnalyticEvents
import com.solvatec.feature.profile.main.feature.ExternalMsg
import com.solvatec.feature.profile.main.feature.ProfileViewState

import stg.design.components.components.menu.MenuItemColors
import stg.design.components.components.menu.SolvatecMenu
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
internal fun AboutApp(feature: ProfileFeatureScope.MainFeature) {
    // The `by` delegate unwraps the State, and each new emitted state recomposes this function and
    // AboutUi.
    val state by feature.state.collectAsState()

    // AboutUi receives only a state value and plain lambdas, so it has no dependency on the
    // feature object.
    AboutUi(
        viewState = state,
        onPolicy = { feature.dispatch(ExternalMsg.Policy) },
        onClose = { feature.dispatch(ExternalMsg.Close) }
    )

    // Keyed on Unit, the effect runs once when AboutApp enters composition and does not repeat on
    // later recompositions caused by state changes. It runs again only if the composable leaves
    // and re-enters composition.
    LaunchedEffect(Unit) {
        feature.dispatch(ExternalMsg.ProcessAnalytic(ProfileAnalyticEvents.AboutApp.Opened))
    }
}

@Composable
fun AboutUi(viewState: ProfileViewState, onPolicy: () -> Unit, onClose: () -> Unit) {
    // The scaffold hands its inner padding to the content lambda, and the Column applies it so the
    // body is not drawn under the top bar.
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_profile_about_app),
                modifier = Modifier,
                onClick = onClose
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
        content = { padding ->
            Column(modifier = Modifier.padding(padding)) {
                // Only the two version fields of the view state are read on this screen.
                Content(
                    appVersionName = viewState.appVersionName,
                    appVersionCode = viewState.appVersionCode,
                    onPolicy = onPolicy
                )
            }
        }
    )
}

@Composable
fun Content(appVersionName: String, appVersionCode: String, onPolicy: () -> Unit) {
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // This Column adds 16dp of side padding and 24dp of top and bottom padding around the
        // header block only; the menu row below sits outside it.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth makes CenterHorizontally center the icon and texts across the full
            // padded width rather than the width of the widest child.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription leaves the icon out of accessibility services.
                // ContentScale.None draws the drawable at its intrinsic size without scaling.
                Image(
                    painter = painterResource(R.drawable.about_app_icon),
                    contentDescription = null,
                    contentScale = ContentScale.None
                )
                Spacer(height = 16.dp)
                Text(
                    text = stringResource(R.string.sw_profile_solvatec),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.titleXS
                )
                Spacer(height = 8.dp)
                // The version name and version code are passed as the first and second format
                // arguments, in that order, to the version string resource.
                Text(
                    text = stringResource(R.string.sw_profile_version, appVersionName, appVersionCode),
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.bodyM
                )
                Spacer(height = 24.dp)
                // The align modifier repeats the parent's CenterHorizontally for this text.
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.sw_profile_solvatec_description),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.bodyM
                )
            }
        }
        // The Row gets only the 16dp horizontal padding, so the menu item starts directly below
        // the header's bottom padding.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SolvatecMenu.Item(
                text = stringResource(R.string.sw_profile_privacy_policy),
                colors = MenuItemColors.gray(),
                endIcon = painterResource(stg.design.components.R.drawable.right),
                onClick = onPolicy
            )
        }
    }
}

/**
 * The dark preview combines the normal UI type with the night-mode flag through a bitwise or,
 * giving a single uiMode value.
 */
@Preview(name = "DS: Light", locale = "en", device = Devices.PHONE, showBackground = true)
@Preview(
    name = "DS: Dark",
    locale = "en",
    device = Devices.PHONE,
    showBackground = true,
    uiMode = Configuration.UI_MODE_TYPE_NORMAL or Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun AboutAppPreview() {
    SolvatecTheme {
    }
}

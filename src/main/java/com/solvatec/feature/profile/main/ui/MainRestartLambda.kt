package com.solvatec.feature.profile.main.ui

import androidx.compose.runtime.Composer
import com.solvatec.feature.profile.main.feature.ProfileViewState

// Forwards the captured Main arguments to restartMain when invoked with a composer.
class MainRestartLambda(
    val viewState: ProfileViewState,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val thirdAction: () -> Unit,
    val fourthAction: () -> Unit,
    val fifthAction: () -> Unit,
    val sixthAction: () -> Unit,
    val seventhAction: () -> Unit,
    val eighthAction: () -> Unit,
    val ninthAction: () -> Unit,
    val tenthAction: () -> Unit,
    val eleventhAction: () -> Unit,
    val changed: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The composer and force given at call time are added after the captured values, so one
     * instance can be invoked again and again while all other arguments stay as they were at
     * construction.
     */
    override fun invoke(composer: Composer, force: Int) {
        // All arguments are positional and the eleven actions share the type () -> Unit, so
        // reordering fields or parameters would silently swap callbacks without any type error.
        return restartMain(
            viewState,
            firstAction,
            secondAction,
            thirdAction,
            fourthAction,
            fifthAction,
            sixthAction,
            seventhAction,
            eighthAction,
            ninthAction,
            tenthAction,
            eleventhAction,
            changed,
            defaults,
            composer,
            force,
        )
    }
}

/*
 * Renders the splash screen as a full-screen Lottie animation over the dark primary surface and
 * picks one of two animations from a date check. The holiday variant loops forever. The gray
 * variant plays once and then reveals a circular loader near the bottom. Both variants fade their
 * animation layer toward full opacity when isLastScreen is true, and toward zero otherwise.
 * isNewYearTheme compares the current time against two date windows in the same year, one in early
 * January and one in late December.
 */
package com.solvatec.presentation.ui

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.solvatec.R
import java.util.Calendar
import kotlinx.coroutines.flow.collectLatest
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.between
import stg.datetime.calendar.currentTime
import stg.datetime.calendar.set
import stg.datetime.calendar.setMaxDayTime
import stg.datetime.calendar.setZeroDayTime
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

@Composable
fun SplashScreen(
    isLastScreen: Boolean = false,
    isNewYear: Boolean = isNewYearTheme(),
) {
    // Each branch keeps its own remembered composition and animation state, so if isNewYear flips
    // between recompositions, the other branch starts from scratch.
    if (isNewYear) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.new_year_splash_screen))
        // Because the animation repeats forever, progress keeps cycling and no loader is needed
        // here.
        val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
        // animateFloatAsState starts at its first target, so a fade only runs when isLastScreen
        // changes. For example, going from false to true waits 600 ms and then eases over 800 ms,
        // reaching full opacity about 1400 ms after the change.
        val lottieAlphaAnimation by animateFloatAsState(
            targetValue = if (isLastScreen) 1f else 0f,
            label = "lottieAlphaAnimation",
            animationSpec = tween(
                durationMillis = 800,
                delayMillis = 600,
                easing = LinearOutSlowInEasing
            )
        )
        // background comes before alpha in the chain, so the dark fill stays opaque while only the
        // animation fades.
        LottieAnimation(
            modifier = Modifier
                .background(DesignSystemTheme.colors.surface.primaryDark)
                .fillMaxSize()
                .alpha(lottieAlphaAnimation),
            contentScale = ContentScale.Crop,
            progress = { progress },
            composition = composition,
            renderMode = RenderMode.HARDWARE
        )
    } else {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.main_gray_splash_screen))
        // With the default single iteration, progress runs from 0 to 1 once and then stays at 1,
        // which is what the effect below waits for.
        val progress by animateLottieCompositionAsState(composition)
        val lottieAlphaAnimation by animateFloatAsState(
            targetValue = if (isLastScreen) 1f else 0f,
            label = "lottieAlphaAnimation",
            animationSpec = tween(
                durationMillis = 800,
                delayMillis = 600,
                easing = LinearOutSlowInEasing
            )
        )
        var loadingProgressVisible by remember { mutableStateOf(false) }
        // Show the loader once the animation has played to the end
        LaunchedEffect(Unit) {
            // snapshotFlow re-emits whenever the progress state read inside it changes. A value
            // such as 0.97 is ignored, and the first value of at least 1 sets the flag, which is
            // never set back to false.
            snapshotFlow { progress }.collectLatest {
                if (it >= 1f) {
                    loadingProgressVisible = true
                }
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            LottieAnimation(
                modifier = Modifier
                    .background(DesignSystemTheme.colors.surface.primaryDark)
                    .fillMaxSize()
                    .alpha(lottieAlphaAnimation),
                contentScale = ContentScale.Crop,
                progress = { progress },
                composition = composition,
                renderMode = RenderMode.HARDWARE
            )
            // The loader is 32 dp, centred at the bottom, and lifted 48 dp above the navigation
            // bar inset.
            if (loadingProgressVisible) {
                SolvatecLoaderes.Circular(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .padding(bottom = 48.dp)
                        .size(32.dp)
                        .align(Alignment.BottomCenter),
                    color = DesignSystemTheme.colors.surface.white
                )
            }
        }
    }
}

/**
 * New Year theme is applied between period
 * 01.01 - 15.01 && 15.12 - 31.12
 * @param date date to check
 */
private fun isNewYearTheme(date: Kalendar = currentTime()): Boolean =
    (date.run {
        // The first window runs from 1 January at the start of the day to 15 January at the end of
        // the day, built from the checked date's own year.
        val newYearPeriodStart = set(month = Calendar.JANUARY, dayOfMonth = 1)
            .setZeroDayTime()
        val newYearPeriodEnd = set(month = Calendar.JANUARY, dayOfMonth = 15)
            .setMaxDayTime()
        newYearPeriodStart to newYearPeriodEnd
    } between date) || (date.run {
        // The second window covers 15 to 31 December. A date of 20 December misses the first
        // window but falls in this one, while 16 January falls in neither.
        val newYearPeriodStart = set(month = Calendar.DECEMBER, dayOfMonth = 15)
            .setZeroDayTime()
        val newYearPeriodEnd = set(month = Calendar.DECEMBER, dayOfMonth = 31)
            .setMaxDayTime()
        newYearPeriodStart to newYearPeriodEnd
    } between date)

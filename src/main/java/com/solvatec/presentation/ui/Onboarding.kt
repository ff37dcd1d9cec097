/*
 * Shows a full-screen onboarding flow inside a bottom-sheet modal. OnboardingUi builds the sheet
 * and hands a remembered list of three page composables to OnboardingPager, which shows them in a
 * horizontal pager with a pagination row underneath. A close icon sits over the pager's top-right
 * corner, and both it and the modal itself receive the same onDismissOnboarding callback. The
 * first page plays a looping Lottie animation below a text image, and the other two each show one
 * cropped drawable.
 */
package com.solvatec.presentation.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.solvatec.R
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogsColors
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.pagination.SolvatecPagination
import stg.design.theme.DesignSystemTheme

/**
 * The caller decides what dismissal does; the same callback goes to the modal and to DismissIcon.
 */
@Composable
internal fun OnboardingUi(
    onDismissOnboarding: () -> Unit
) {
    val topShape = DesignSystemTheme.radius.radius24

    // All four sheet colors are the same black surface, while the modal modifier below adds a
    // black background at 70% alpha over the full screen.
    val colors = SolvatecBottomSheetDialogsColors.primary(
        containerColor = DesignSystemTheme.colors.surface.black,
        contentColor = DesignSystemTheme.colors.surface.black,
        scrimColor = DesignSystemTheme.colors.surface.black,
        handleColor = DesignSystemTheme.colors.surface.black
    )

    // Only the top corners are rounded, with radius24, and the bottom corners are square. The
    // inner Box reuses this shape for its background so its fill follows the sheet outline.
    val shape = RoundedCornerShape(
        topStart = topShape, topEnd = topShape, bottomEnd = CornerSize(0.dp), bottomStart = CornerSize(0.dp)
    )

    SolvatecBottomSheetDialogs.ModalWithOnboarding(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystemTheme.colors.surface.black.copy(alpha = 0.7f)),
        onDismissOnboarding,
        colors = colors,
        shape = shape,
        values = PaddingValues(bottom = 8.dp),
        navigationBarPadding = PaddingValues(top = 8.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DesignSystemTheme.colors.surface.black, shape)
        ) {
            // remember keeps the same list across recompositions of this Box. The order here sets
            // the page index, and index 0 gets its own background in OnboardingPager.
            val content = remember {
                listOf<@Composable () -> Unit>(
                    { OnboardingPageWithLottie() },
                    { OnboardingPageWithImage(imageRes = R.drawable.image_onboarding_second_screen) },
                    { OnboardingPageWithImage(imageRes = R.drawable.image_onboarding_third_screen) },
                )
            }

            OnboardingPager(pages = content)
            // Declared after the pager in the same Box, so it is drawn on top of the pages at the
            // top-right corner.
            DismissIcon(
                modifier = Modifier.align(Alignment.TopEnd),
                onDismissOnboarding = onDismissOnboarding
            )
        }
    }
}

/**
 * padding comes before size and clickable, so the tappable area is the 32dp icon itself, inset
 * 16dp from the corner. contentDescription is null, so the icon has no spoken label.
 */
@Composable
fun DismissIcon(modifier: Modifier = Modifier, onDismissOnboarding: () -> Unit) {
    Icon(
        painter = painterResource(id = R.drawable.ic_close_filled),
        contentDescription = null,
        modifier = modifier
            .padding(16.dp)
            .size(32.dp)
            .clickable { onDismissOnboarding() },
        tint = DesignSystemTheme.colors.surface.dark
    )
}

@Composable
fun OnboardingPager(
    modifier: Modifier = Modifier,
    pages: List<@Composable () -> Unit>
) {
    // The pageCount lambda reads pages.size, so the number of pages follows the list, for example
    // 3 for OnboardingUi's list.
    val pagerState = rememberPagerState(pageCount = { pages.size })

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the pager all the column height left after the pagination row and the
        // 16dp spacing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(DesignSystemTheme.radius.radius24))
        ) {
            HorizontalPager(state = pagerState) { page ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            if (page == 0) {
                                DesignSystemTheme.colors.surface.primaryDark
                            } else {
                                Color(color = 0xFF01484C)
                            }
                        ),
                ) {
                    pages[page]()
                }
            }
        }

        // currentPage changes as the user swipes, so the active indicator follows it. pageCount
        // comes from the same state, giving three indicators for three pages.
        SolvatecPagination.Pagination(
            activeColor = DesignSystemTheme.colors.surface.white,
            activeSize = 8.dp,
            currentPage = pagerState.currentPage,
            pageCount = pagerState.pageCount
        )
    }
}

@Composable
fun OnboardingPageWithLottie() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 72.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            painter = painterResource(id = R.drawable.text_onboarding_first_screen),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            contentScale = ContentScale.Crop
        )
        // The composition loads from the raw resource, and composition.value stays null until it
        // is ready.
        val composition =
            rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.onboarding))

        // IterateForever makes progress restart after each pass, so the animation loops for as
        // long as this page is composed.
        val progress by animateLottieCompositionAsState(
            composition = composition.value,
            iterations = LottieConstants.IterateForever,
        )

        // Fills the column height left below the text image; Crop scales the animation to fill
        // that area and trims what overflows.
        LottieAnimation(
            composition = composition.value,
            progress = { progress },
            modifier = Modifier.fillMaxSize(),
            renderMode = RenderMode.HARDWARE,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * The image spans the full width; Crop scales it to fill that width and trims any overflow.
 */
@Composable
fun OnboardingPageWithImage(@DrawableRes imageRes: Int) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
    }
}

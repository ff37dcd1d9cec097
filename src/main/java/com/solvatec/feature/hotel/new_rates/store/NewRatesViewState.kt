/*
 * Immutable UI state for a hotel rates screen: a header, a loading flag and one Card per rate,
 * holding display-ready strings and nested rate and cancellation descriptors. The nested enums
 * turn their constants into design-system colors and drawable ids. Those mapping functions are
 * @Composable because they read DesignSystemTheme, so they can only be called during composition.
 */
package com.solvatec.feature.hotel.new_rates.store

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

data class NewRatesViewState(
    val title: String,
    val subTitle: String,
    val isLoading: Boolean,
    val cards: List<Card>,
) {
    /**
     * One rate entry. Its text fields are shown as given, and the Boolean flags say which controls
     * are enabled, so the view needs no logic of its own.
     */
    data class Card(
        val rooms: String,
        val roomsText: String,
        val plusEnable: Boolean,
        val minusEnable: Boolean,
        val id: String,
        val meal: RateTop,
        val mealInfo: String?,
        val cancellation: RateTop,
        val nights: String,
        val price: String,
        val vat: String?,
        val addingEnable: Boolean,
        val errorTravelError: List<String>,
        val cancellations: List<Cancellation>,
    )

    /**
     * icon is a drawable resource id; type decides how the icon and text are colored.
     */
    data class RateTop(
        @DrawableRes val icon: Int,
        val type: RateType,
        val text: String
    ) {
        enum class RateType {
            ACTIVE,
            DISABLE;

            @Composable
            fun toTextColor(): Color {
                return when (this) {
                    ACTIVE -> DesignSystemTheme.colors.accent.bestQuality
                    DISABLE -> DesignSystemTheme.colors.text.highestContrast
                }
            }

            /**
             * ACTIVE uses the same accent color as toTextColor, while DISABLE uses a dark surface
             * color instead of a text color.
             */
            @Composable
            fun toColor(): Color {
                return when (this) {
                    ACTIVE -> DesignSystemTheme.colors.accent.bestQuality
                    DISABLE -> DesignSystemTheme.colors.surface.dark
                }
            }
        }
    }

    data class Cancellation(
        val title: String,
        val subtitle: String,
        val type: CancellationType
    ) {
        enum class CancellationType {
            NO_FEE,
            PART,
            FULL_FEE;

            @Composable
            fun toIcon(): Int {
                // PART and FULL_FEE share one icon, so only toIconColor tells them apart, with
                // warning and error colors.
                return when (this) {
                    NO_FEE -> R.drawable.ok
                    PART -> R.drawable.rouble_circle
                    FULL_FEE -> R.drawable.rouble_circle
                }
            }

            @Composable
            fun toIconColor(): Color {
                return when (this) {
                    NO_FEE -> DesignSystemTheme.colors.accent.bestQuality
                    PART -> DesignSystemTheme.colors.feedback.warning
                    FULL_FEE -> DesignSystemTheme.colors.feedback.error
                }
            }
        }
    }
}

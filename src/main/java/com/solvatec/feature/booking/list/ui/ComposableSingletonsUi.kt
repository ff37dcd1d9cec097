/*
 * Keeps composable lambdas for the booking list screen as fields of one object, so each is
 * allocated once and shared. They cover the loading, failure and empty states, a trip-information
 * heading meant to run inside a lazy-list item, the full cart list with one sample Service, and
 * the payment block. Every callback is an empty lambda, so interactions do nothing. Arguments to
 * ListState and Pay are positional, so reordering parameters of the same type in those functions
 * silently changes what these lambdas render.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.list.feature.ListViewState.Loaded.Bid
import com.solvatec.feature.booking.list.feature.ListViewState.Loaded.CartOperationType
import com.solvatec.feature.booking.list.feature.ListViewState.Loaded.Service
import stg.design.components.components.cards.MiniCardModel.Employee
import stg.design.theme.DesignSystemTheme
import stg.design.components.R as DesignR

@Suppress("ktlint:standard:ktlint-class-naming-rule")
internal object `ComposableSingletons$UiKt` {
    /**
     * LoadingState takes no parameters, so this lambda has nothing to configure and only invokes
     * it.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        LoadingState()
    }

    /**
     * The retry handler is empty, so tapping the try-again control leaves the state unchanged.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        FailureState(
            onTryAgainClick = {},
        )
    }

    /**
     * errorText is null, and the new-booking, booking-requests and retry handlers are all empty.
     * This shows the empty state without an error message and with inert actions.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        EmptyState(
            errorText = null,
            onCreateNewBookingClick = {},
            onBookingRequestsClick = {},
            onRetryGetService = {},
        )
    }

    /**
     * Because the receiver is LazyItemScope, this lambda can only be called as item content inside
     * a lazy list. The heading string comes from the booking module's R, while drawables elsewhere
     * in this object come from the design-system R imported as DesignR. Color and style are taken
     * from DesignSystemTheme.
     */
    internal val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.sw_booking_information_about_trip),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.subtitleL,
        )
    }

    // Preview of the cart list with one sample service and no-op callbacks.
    internal val `lambda-5`: @Composable () -> Unit = {
        ListState(
            "Екатеринбург",
            false,
            "07 – 09 марта",
            listOf(
                Service(
                    1L,
                    "Москва — Екатеринбург",
                    Service.Type(
                        icon = DesignR.drawable.train_tickets,
                        title = "Ж/Д билеты",
                    ),
                    "07 — 09 марта",
                    "5 сотрудников",
                    "10 000 ₽",
                    DesignR.drawable.ya_go_logo,
                    "Удалить билет из корзины?",
                    "",
                    Service.Description(
                        text = "Екатеринбург, ул. Примерная, д. 1, строение 1, литера А",
                        isEnabled = true,
                    ),
                    Service.DetailBlock(
                        text = "Детали поездки",
                        counter = "выбраны 3 из 3",
                        isEnabled = false,
                    ),
                    Service.DetailBlock(
                        text = "Аналитики",
                        counter = "выбраны 2 из 3",
                        isEnabled = true,
                    ),
                    true,
                    true,
                    Service.DetailBlock(
                        text = "Сотрудники",
                        counter = null,
                        isEnabled = true,
                    ),
                    listOf(
                        Employee(
                            title = "Смирнов А.Б.",
                            isAdded = false,
                        ),
                        Employee(
                            title = "Орлов Д.Е.",
                            isAdded = false,
                        ),
                        Employee(
                            title = "Кузнецова В.Г.",
                            isAdded = true,
                        ),
                    ),
                    listOf(),
                    false,
                    null,
                ),
            ),
            listOf(),
            "58 470 ₽",
            CartOperationType.Pay,
            false,
            Bid(
                isSecondary = false,
                title = "",
                requiresAuthentication = false,
            ),
            true,
            listOf(),
            false,
            {},
            {},
            null,
            { _ -> },
            { _ -> },
            { _ -> },
            { _ -> },
            { _ -> },
            { _ -> },
            {},
            {},
            { _ -> },
            {},
            {},
            {},
            {},
            { _ -> },
        )
    }

    // Preview of the payment block.
    internal val `lambda-6`: @Composable () -> Unit = {
        Pay(
            listOf(),
            false,
            CartOperationType.Pay,
            "58 470 ₽",
            true,
            false,
            {},
            {},
            {},
            {},
            {},
        )
    }
}

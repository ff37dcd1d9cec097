/*
 * Holds composable lambdas as fields of one object, so each lambda is created once and reused
 * rather than rebuilt at every call site. The first lambda draws a tinted delete icon. The second
 * builds a single Service with fixed sample values and passes it to ServiceCard, with the expanded
 * flag set and an empty handler for every callback. Neither lambda reads shared state or depends
 * on the other, so they can be evaluated in any order.
 */
package com.solvatec.feature.booking.list.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.solvatec.feature.booking.list.feature.ListViewState.Loaded.Service
import stg.design.components.R
import stg.design.components.components.cards.MiniCardModel.Employee
import stg.design.theme.DesignSystemTheme

@Suppress("ktlint:standard:ktlint-class-naming-rule")
internal object `ComposableSingletons$CardsKt` {
    /**
     * The delete vector is loaded from the design-system resources. Its contentDescription is
     * null, so Compose treats it as decorative and exposes no label; any accessible meaning has to
     * come from the element that hosts it. The tint is the theme's primary surface color instead
     * of a fixed color.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.delete),
            contentDescription = null,
            tint = DesignSystemTheme.colors.surface.primary,
        )
    }

    // Preview of a service card with sample data and no-op callbacks.
    internal val `lambda-2`: @Composable () -> Unit = {
        ServiceCard(
            Service(
                1L,
                "Москва — Екатеринбург",
                Service.Type(
                    icon = R.drawable.train_tickets,
                    title = "Ж/Д билеты",
                ),
                "07 — 09 марта",
                "5 сотрудников",
                "10 000 ₽",
                R.drawable.ya_go_logo,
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
                        title = "Кузнецова В.Г.",
                        isAdded = true,
                    ),
                    Employee(
                        title = "Орлов Д.Е.",
                        isAdded = true,
                    ),
                    Employee(
                        title = "Белова Е.Ж.",
                        isAdded = false,
                    ),
                ),
                listOf(),
                false,
                null,
            ),
            true,
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

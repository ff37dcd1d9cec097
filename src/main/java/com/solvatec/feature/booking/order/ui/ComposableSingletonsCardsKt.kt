/*
 * Holds two shared composable lambdas for the order cards. One draws the delete icon from a
 * drawable resource, tinted with the theme's primary surface color. The other renders a
 * ServiceCard with fixed sample data and empty callbacks. Neither lambda takes arguments or holds
 * state, so each fits any slot that expects a no-argument composable.
 */
package com.solvatec.feature.booking.order.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.order.feature.OrderViewState.Loaded.Service
import com.solvatec.feature.booking.order.feature.OrderViewState.Loaded.Service.Description
import com.solvatec.feature.booking.order.feature.OrderViewState.Loaded.Service.DetailBlock
import com.solvatec.feature.booking.order.feature.OrderViewState.Loaded.Service.Type
import stg.design.components.components.cards.MiniCardModel.Employee
import stg.design.theme.DesignSystemTheme

/**
 * Shared composable lambdas of the order cards: the delete icon and a sample service card.
 */
@Suppress("ktlint")
internal object ComposableSingletonsCardsKt {

    /**
     * A null contentDescription marks the icon as decorative for accessibility services. The tint
     * is read from DesignSystemTheme, so the icon follows the theme's colors rather than the
     * drawable's own.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.delete),
            contentDescription = null,
            tint = DesignSystemTheme.colors.surface.primary
        )
    }

    /**
     * The sample fills every Service field: a train-ticket type, an expanded employees block with
     * a null value, four employees of whom two are selected, an empty additional service label
     * list, isConfirm false and a null displayMenuAction. needEmployees is true both in the item
     * and as the ServiceCard argument. All eight callbacks are empty lambdas, so taps on the card
     * change nothing.
     */
    internal val lambda_2: @Composable () -> Unit = {
        ServiceCard(
            item = Service(
                icon = 1L,
                route = "Москва — Екатеринбург",
                type = Type(
                    icon = stg.design.components.R.drawable.train_tickets,
                    text = "Ж/Д билеты"
                ),
                date = "07 — 09 марта",
                extraInfo = "5 сотрудников",
                price = "10 000 ₽",
                providerImage = stg.design.components.R.drawable.ya_go_logo,
                notify = "Удалить билет из корзины?",
                description1 = "",
                description = Description(
                    description = "Екатеринбург, ул. Примерная, д. 1",
                    transfer = true
                ),
                bindedEmployee = DetailBlock(
                    "Детали поездки",
                    value = "выбраны 3 из 3",
                    isExpanded = false
                ),
                participants = DetailBlock(
                    "Аналитики",
                    value = "выбраны 2 из 3",
                    isExpanded = true
                ),
                needEmployees = true,
                isPartiallyFilledEmployees = true,
                employees = DetailBlock(
                    "Сотрудники",
                    value = null,
                    isExpanded = true
                ),
                employeesSelected = listOf(
                    Employee(
                        fullName = "Соколов Д.М.",
                        isSelected = false
                    ),
                    Employee(
                        fullName = "Иванов Ф.Е.",
                        isSelected = true
                    ),
                    Employee(
                        fullName = "Морозова Е.С.",
                        isSelected = true
                    ),
                    Employee(
                        fullName = "Петров А.Д.",
                        isSelected = false
                    )
                ),
                additionalServiceLabel = listOf(),
                isConfirm = false,
                displayMenuAction = null
            ),
            needEmployees = true,
            onNotNeedClick = {},
            onRemove = {},
            onNeedEmployeesClick = {},
            onNeedAdditionalFeatureClick = {},
            onAddAdditionalOption = {},
            onEmployeeClick = {},
            onEmployeeMenuClick = {}
        )
    }
}

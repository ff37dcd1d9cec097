/*
 * Defines three stateless composable lambdas that render sample SolvatecCardElements content: a
 * fully populated Details card, a Destination card, and two Address rows stacked in a padded
 * Column. Each body runs inside with(SolvatecCardElements) so the card functions resolve on that
 * receiver, and every callback passed is an empty no-op.
 */
package stg.design.components.components.card_elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import stg.design.components.R

internal val `lambda-1`: @Composable () -> Unit =
    {
        with(SolvatecCardElements) {
            Details(
                title = "Детали поездки",
                text = "Услуги в вагоне",
                icons = listOf(DetailsModel.DetailIcon.INFO),
                bookingLeft = DetailsModel.BookingLeft("20:20:02:01", "До конца брони осталось", true),
                switchItem = DetailsModel.SwitchItem(
                    "Заказать справку-подтверждение\u2028совершенного перелёта (+350 ₽)",
                    false,
                    { }
                ),
                options = listOf(DetailsModel.OptionItems("item1", "remark"), DetailsModel.OptionItems("item1", "value", "remark")),
                notification = DetailsModel.Notification("Вы сможете аннулировать этот билет без\u00a0штрафов и сборов сегодня до 23:59", "Условия применения тарифов и аннуляции", { })
            )
        }
    }

/**
 * The departures are passed by position, and Info gets only item, so its value and notification
 * stay null.
 */
internal val `lambda-2`: @Composable () -> Unit =
    {
        with(SolvatecCardElements) {
            // Both departures carry identical placeholder values.
            Destination(
                DestinationModel.Departure("time", "00 month, fri", "City", "Station"),
                DestinationModel.Departure("time", "00 month, fri", "City", "Station"),
                showTrack = true,
                title = "Title",
                subtitle = "Subtitle",
                info = DestinationModel.Info("item")
            )
        }
    }

internal val `lambda-3`: @Composable () -> Unit =
    {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            with(SolvatecCardElements) {
                Address(
                    "Екатеринбург, ул. Николоямская, д.\u00a038/23, строение\u00a01, литера А",
                    painter = painterResource(R.drawable.copy),
                    endIconClick = {  }
                )
                
                Address(
                    "Екатеринбург, ул. Николоямская, д.\u00a038/23, строение\u00a01, литера А",
                    type = SolvatecAddressType.Medium,
                    painter = painterResource(R.drawable.copy),
                    endIconClick = { }
                )
            }
        }
    }

/*
 * Supplies two preview composables built from fixed sample data. The first renders Main with a
 * DuplicateTripViewState holding two card lists, a true flag, three empty lists and null, plus
 * three callbacks that do nothing. The second renders one hotel Card. Each card has an icon
 * resource from the design components library and text fields, and its last field is either null
 * or "PNR".
 */
package com.solvatec.feature.booking.duplicates.trip.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripViewState

/**
 * Both lambdas are vars of this singleton, so they are built once when the object initializes and
 * every reader shares them. In lambda_1 the two lists differ only in the first card's last
 * argument, null versus "PNR", so the preview shows a card both with and without that value.
 */
internal object ComposableSingletonsDuplicateTripUiKt {
  // Sample state for the screen preview
  internal var lambda_1: @Composable () -> Unit = {
      Main(
        DuplicateTripViewState(
          listOf(
            DuplicateTripViewState.Card(
              stg.design.components.R.drawable.plane,
              "Авиабилет",
              "14 ноября 23:00 — 23 ноября 10:13",
              "Москва (DME) — Петропавловск-Камчатский (PKC) — Санкт-Петербург (LED)",
              "Петров А.А.",
              null,
            ),
            DuplicateTripViewState.Card(
              stg.design.components.R.drawable.hotel,
              "Отель",
              "14 ноября — 23 декабря",
              "Домина отель Новосибирск, стандарт двухместный",
              "Петров А.А., Сидоров Б.Б.",
              null,
            ),
          ),
          listOf(
            DuplicateTripViewState.Card(
              stg.design.components.R.drawable.plane,
              "Авиабилет",
              "14 ноября 23:00 — 23 ноября 10:13",
              "Москва (DME) — Петропавловск-Камчатский (PKC) — Санкт-Петербург (LED)",
              "Петров А.А.",
              "PNR",
            ),
            DuplicateTripViewState.Card(
              stg.design.components.R.drawable.hotel,
              "Отель",
              "14 ноября — 23 декабря",
              "Домина отель Новосибирск, стандарт двухместный",
              "Петров А.А., Сидоров Б.Б.",
              null,
            ),
          ),
          true,
          emptyList(),
          emptyList(),
          emptyList(),
          null,
        ),
        {},
        {},
        {},
      )
    }

  // Sample card for the card preview
  internal var lambda_2: @Composable () -> Unit = {
      Card(
        DuplicateTripViewState.Card(
          stg.design.components.R.drawable.hotel,
          "Отель",
          "14 ноября — 23 декабря",
          "Домина отель Новосибирск, стандарт двухместный",
          "Петров А.А., Сидоров Б.Б.",
          "PNR",
        ),
      )
    }
}

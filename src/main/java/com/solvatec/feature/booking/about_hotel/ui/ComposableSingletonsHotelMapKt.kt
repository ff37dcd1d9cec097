/*
 * Keeps two composable lambdas as object fields, each built once with composableLambdaInstance so
 * callers share the same instance.
 */
package com.solvatec.feature.booking.about_hotel.ui

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource

object `ComposableSingletons$HotelMapKt` {
  /**
   * The icon gets a null content description, so accessibility services do not announce it.
   */
  @JvmField
  internal var lambda_1: @Composable () -> Unit =
      composableLambdaInstance(
          1802927320,
          false
      ) @Composable { ->
          Icon(painterResource(stg.design.components.R.drawable.gps_location_fixed), null)
      } as @Composable () -> Unit

  /**
   * Calls MainContent with two fixed numbers and an empty trailing lambda.
   */
  @JvmField
  internal var lambda_2: @Composable () -> Unit =
      composableLambdaInstance(
          1714632338,
          false
      ) @Composable { ->
          MainContent(55.75217, 37.6175) {}
      } as @Composable () -> Unit
}

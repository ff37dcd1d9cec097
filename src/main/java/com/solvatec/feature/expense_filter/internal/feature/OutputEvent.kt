/*
 * Results the filter reports to its host: the chosen conditions, or a dismissal.
 */
package com.solvatec.feature.expense_filter.internal.feature

import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi

sealed class OutputEvent {
  data class Apply(
    val conditions: ExpenseFilterFeatureApi.Conditions,
  ): OutputEvent()

  object Cancel: OutputEvent()
}

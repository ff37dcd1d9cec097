/*
 * Holds four parameterless composable lambdas, each calling one screen-state composable with fixed
 * arguments: Main with an empty view state, then Loading, Failure and EmptyContent. Every callback
 * passed is a no-op, so rendering any lambda triggers no actions; the fields share no state and
 * can be invoked in any order.
 */
package com.solvatec.feature.booking.approval.recipient.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState

object `ComposableSingletons$ApprovalRecipientUiKt` {
  /**
   * Both booleans of the view state are false and its content is Content.Empty, so Main receives
   * no loaded data.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Main(
      viewState = ApprovalRecipientViewState(false, false, ApprovalRecipientViewState.Content.Empty),
      onBackClicked = {  },
      onEditorActionSend = {  },
      onAccountSelected = {  },
      onAuthClicked = {  },
      onArrivalTimeChanged = {  },
      onDepartureTimeChanged = {  },
      onDaysOnVacationChanged = {  },
      onDateSelected = {  },
      onConfirmClicked = {  },
      onEmployeeClicked = {  },
      onRegionClicked = {  },
      onDepartmentClicked = {  },
      onRefresh = {  },
    )
  }

  /**
   * PaddingValues() with no arguments gives zero padding on every side.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Loading(innerPaddings = PaddingValues())
  }

  /**
   * The Failure content is built directly with fixed error and message text, and its onRefresh
   * does nothing.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Failure(
      viewState = ApprovalRecipientViewState.Content.Failure(error = "Нет соединения c сетью",
          message = "Проверьте, работает ли интернет, и обновите страницу. Или вернитесь немного позже."),
      innerPaddings = PaddingValues(),
      onRefresh = {  },
    )
  }

  internal val lambda_4: @Composable () -> Unit = {
    EmptyContent(innerPaddings = PaddingValues())
  }
}

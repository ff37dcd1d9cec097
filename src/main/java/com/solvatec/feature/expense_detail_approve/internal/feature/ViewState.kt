package com.solvatec.feature.expense_detail_approve.internal.feature

import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement

internal data class ViewState(
  val isSendReportAvailable: Boolean,
  val content: Content,
  val comment: String,
) {
  data class Approver(
    val fullName: String,
    val email: String,
  )

  /**
   * Strong shows a fixed approver. Selectable pairs the displayed Approver with its
   * State.SelectedApprover inside a Checkable.
   */
  sealed class Element {
    data class Strong(
      val approver: Approver,
    ) : Element()

    data class Selectable(
      val approver: Checkable<DisplayElement<Approver, State.SelectedApprover>>,
    ) : Element()
  }

  sealed class Content {
    data class Flat(
      val description: String,
      val approvers: List<Element>,
    ) : Content()

    data class Steps(
      val steps: List<Step>,
    ) : Content() {
      /**
       * Each step has its own title, description and approvers, unlike Flat's single list.
       */
      data class Step(
        val title: String,
        val description: String,
        val approvers: List<Element>,
      ) {
      }
    }
  }
}

/*
 * A sealed result that is either Invalid or Valid, where Valid carries a Long and String pair.
 */
package com.solvatec.feature.booking.employee_select.feature

sealed class Validate {
  object Invalid : Validate()
  data class Valid(val value: Pair<Long, String>) : Validate()
}

/*
 * Lets a StateTransform be passed around as a suspending callable that forwards any state to it.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.StateTransform

/** Suspending reference to [StateTransform.invoke]. */
class ListEmployeesStateReference(
  private val receiver: StateTransform,
) {
  suspend operator fun invoke(state: Any?): Any? = receiver(state)
}

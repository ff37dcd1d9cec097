/*
 * Accepts the new and old stacks and returns Unit without looking at either.
 */
package com.solvatec.presentation.coordinators.pincode

import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator.Screen

internal class ReplaceAllStackChangeCheck : Function2<List<Screen>, List<Screen>, Unit> by { _, _ ->
}

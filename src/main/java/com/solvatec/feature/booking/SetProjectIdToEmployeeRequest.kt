/*
 * Sets the project of one employee in a cart item: run first fetches the cart from the store's
 * network service, then calls addEmployeeProject with the item id, the employee id taken from the
 * current values and defaultProject, which may be null.
 */
package com.solvatec.feature.booking

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

import io.github.quarito.monadic.either.Either

internal class SetProjectIdToEmployeeRequest(
  private val store: BookingStore,
  private val itemId: Long,
  private val currentValues: BookingItemPartResponse.CartEmployeeItem,
  private val defaultProject: Long?,
) {
  suspend fun run(): Either<NetworkResponseFailure, BookingItemPartResponse?> {
    val cart = store.networkService.getCart()
    return cart.addEmployeeProject(
      itemId = itemId,
      employeeId = currentValues.employeeId,
      projectId = defaultProject,
    )
  }
}

/*
 * An immutable value that holds two account flags and is compared by value as a data class.
 */
package com.solvatec.presentation.coordinators.root

data class AccountStatus(
  val isCompleted: Boolean,
  val isPreparing: Boolean,
)

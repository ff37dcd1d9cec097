/*
 * Exposes EmployeesCoordinator.createPrimaryChild as a function object by delegating to a bound
 * reference, mapping a screen and its ComponentContext to a UiComposeProvider.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class PrimaryStackFunction(
    coordinator: EmployeesCoordinator,
) : Function2<EmployeesCoordinator.Screen, ComponentContext, UiComposeProvider>
by coordinator::createPrimaryChild

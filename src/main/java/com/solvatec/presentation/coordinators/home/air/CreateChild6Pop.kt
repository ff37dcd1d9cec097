/*
 * Each call navigates with CreateChild6PopTransform, dropping the top screen unless only one
 * remains, then runs a new CreateChild6PopComplete.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.router.stack.StackNavigation

internal class CreateChild6Pop(private val navigation: StackNavigation<AirCoordinator.Screen>) :
    () -> Unit {
    override fun invoke() = navigation.navigate(CreateChild6PopTransform, CreateChild6PopComplete())
}

/*
 * Each call runs navigation.navigate with AirCoordinatorCreateChild4PopWhile as stack transformer
 * and a new AirCoordinatorCreateChild4OnComplete as completion callback.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.router.stack.StackNavigation

internal class CreateChild4Pop(private val navigation: StackNavigation<AirCoordinator.Screen>) :
    () -> Unit {
    override fun invoke() = navigation.navigate(AirCoordinatorCreateChild4PopWhile, AirCoordinatorCreateChild4OnComplete())
}

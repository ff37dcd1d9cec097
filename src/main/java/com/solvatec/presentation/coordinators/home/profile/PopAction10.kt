package com.solvatec.presentation.coordinators.home.profile

import com.arkivanov.decompose.router.stack.StackNavigation
import kotlin.jvm.internal.AdaptedFunctionReference

// Bound reference to the navigation's pop(); drops the top screen unless it is the last one.
internal class PopAction10(navigation: StackNavigation<ProfileCoordinator.Screen>) : AdaptedFunctionReference(
    0,
    navigation,
    Class.forName("com.arkivanov.decompose.router.stack.StackNavigatorExtKt"),
    "pop",
    "pop(Lcom/arkivanov/decompose/router/stack/StackNavigator;Lkotlin/jvm/functions/Function1;)V",
    1
), () -> Unit {
    /**
     * The cast holds because the bound receiver is always the navigation passed to the
     * constructor. The completion callback ignores both stacks, so nothing runs after the pop.
     */
    override fun invoke() {
        (receiver as StackNavigation<ProfileCoordinator.Screen>).navigate(PopFilter10) { _, _ -> }
    }
}

package com.solvatec.presentation.coordinators.home.profile

import com.arkivanov.decompose.router.stack.StackNavigation
import kotlin.jvm.internal.AdaptedFunctionReference

// Bound reference to the navigation's pop(); drops the top screen unless it is the last one.
internal class PopAction16(navigation: StackNavigation<ProfileCoordinator.Screen>) : AdaptedFunctionReference(
    0,
    navigation,
    Class.forName("com.arkivanov.decompose.router.stack.StackNavigatorExtKt"),
    "pop",
    "pop(Lcom/arkivanov/decompose/router/stack/StackNavigator;Lkotlin/jvm/functions/Function1;)V",
    1
), () -> Unit {
    /**
     * Uses PopFilter16, so the root screen is never popped. The completion result is discarded.
     */
    override fun invoke() {
        (receiver as StackNavigation<ProfileCoordinator.Screen>).navigate(PopFilter16) { _, _ -> }
    }
}

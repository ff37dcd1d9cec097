package com.solvatec.presentation.coordinators.home.profile

import com.arkivanov.decompose.router.stack.StackNavigation
import kotlin.jvm.internal.AdaptedFunctionReference

// Bound reference to the navigation's pop(); drops the top screen unless it is the last one.
internal class PopAction12(navigation: StackNavigation<ProfileCoordinator.Screen>) : AdaptedFunctionReference(
    0,
    navigation,
    Class.forName("com.arkivanov.decompose.router.stack.StackNavigatorExtKt"),
    "pop",
    "pop(Lcom/arkivanov/decompose/router/stack/StackNavigator;Lkotlin/jvm/functions/Function1;)V",
    1
), () -> Unit {
    /**
     * The receiver is the constructor's navigation. The empty callback means no follow-up runs
     * once the stack changes.
     */
    override fun invoke() {
        (receiver as StackNavigation<ProfileCoordinator.Screen>).navigate(PopFilter12) { _, _ -> }
    }
}

/*
 * Stack-change callback taking the new stack first and the old one second; it reads both sizes and
 * returns nothing.
 */
package com.solvatec.presentation.coordinators.home.main

class StackChangeObserver20 : (List<MainCoordinator.Screen>, List<MainCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<MainCoordinator.Screen>, oldStack: List<MainCoordinator.Screen>) {
        newStack.size
        oldStack.size
    }
}

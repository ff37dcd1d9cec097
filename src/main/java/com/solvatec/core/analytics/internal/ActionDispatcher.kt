/*
 * Contract for a sink that receives actions of one input type.
 */
package com.solvatec.core.analytics.internal

interface ActionDispatcher<in Action> {
    fun dispatch(action: Action)
}

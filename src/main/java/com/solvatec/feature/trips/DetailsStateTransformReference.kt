/*
 * Wraps a StateTransform as a function reference to its suspend invoke. On the JVM, a suspend
 * function takes an extra Continuation, hence arity 2; invoke forwards.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.StateTransform
import kotlin.jvm.internal.FunctionReferenceImpl

class DetailsStateTransformReference (private val stateTransform: StateTransform<Any?, Any?>) : FunctionReferenceImpl(2, stateTransform, StateTransform::class.java, "invoke", "invoke(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0) {
    suspend fun invoke(p1: Any?): Any? =
        stateTransform.invoke(p1)
}

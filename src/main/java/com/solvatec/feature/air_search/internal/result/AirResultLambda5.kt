/*
 * Captures a result-screen view state, nineteen event callbacks and two integers in one object
 * that can be called as a function taking a Composer and a change mask. Each call passes every
 * captured value, plus the composer and mask it receives, unchanged to airResultLambda5Content.
 * The class holds no logic of its own.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.runtime.Composer
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * Fields are set at construction and never reassigned, so every invocation renders from the same
 * state and callbacks, and new values need a new instance. Most callbacks use star-projected
 * function types, so they cannot be called here and are only passed on.
 */
class AirResultLambda5(
    private val state: ResultViewState,
    private val onEvent1: Function1<*, *>,
    private val onEvent2: Function1<*, *>,
    private val onEvent3: Function1<*, *>,
    private val onEvent4: Function1<*, *>,
    private val onEvent5: () -> Unit,
    private val onEvent6: Function1<*, *>,
    private val onEvent7: Function1<*, *>,
    private val onEvent8: Function1<*, *>,
    private val onEvent9: () -> Unit,
    private val onEvent10: () -> Unit,
    private val onEvent11: Function1<*, *>,
    private val onEvent12: Function1<*, *>,
    private val onEvent13: Function1<*, *>,
    private val onEvent14: Function2<*, *, *>,
    private val onEvent15: () -> Unit,
    private val onEvent16: () -> Unit,
    private val onEvent17: () -> Unit,
    private val onEvent18: () -> Unit,
    private val onEvent19: () -> Unit,
    private val value1: Int,
    private val value2: Int,
) : (Composer?, Int) -> Unit {
    /**
     * The composer may be null by this signature, and it goes through without a check, together
     * with the changed bit mask.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ): Unit = airResultLambda5Content(
        state = state,
        onEvent1 = onEvent1,
        onEvent2 = onEvent2,
        onEvent3 = onEvent3,
        onEvent4 = onEvent4,
        onEvent5 = onEvent5,
        onEvent6 = onEvent6,
        onEvent7 = onEvent7,
        onEvent8 = onEvent8,
        onEvent9 = onEvent9,
        onEvent10 = onEvent10,
        onEvent11 = onEvent11,
        onEvent12 = onEvent12,
        onEvent13 = onEvent13,
        onEvent14 = onEvent14,
        onEvent15 = onEvent15,
        onEvent16 = onEvent16,
        onEvent17 = onEvent17,
        onEvent18 = onEvent18,
        onEvent19 = onEvent19,
        value1 = value1,
        value2 = value2,
        composer = composer,
        changed = changed,
    )
}

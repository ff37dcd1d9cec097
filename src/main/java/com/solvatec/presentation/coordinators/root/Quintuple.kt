package com.solvatec.presentation.coordinators.root

/**
 * The five latest values that the root combines before it picks a screen; destructured in that
 * order.
 */
internal data class Quintuple<A, B, C, D, E>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D,
    val fifth: E,
)

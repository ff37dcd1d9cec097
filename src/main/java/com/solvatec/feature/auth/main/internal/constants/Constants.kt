/*
 * String constants shared inside the auth main feature, named DEMO_1 and DEMO_2.
 */
package com.solvatec.feature.auth.main.internal.constants

internal const val DEMO_1 = "1234"

internal const val DEMO_2 = "2345"

package com.solvatec.core.design_system.common

import kotlin.jvm.JvmInline

/**
 * Gives Material Typography a distinct type while the JVM usually passes it unboxed.
 */
@JvmInline
value class Typography(val material: androidx.compose.material.Typography)

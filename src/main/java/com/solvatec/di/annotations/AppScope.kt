/*
 * Dagger scope: bindings marked with it are created once per component that carries it.
 */
package com.solvatec.di.annotations

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope

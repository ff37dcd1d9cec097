/*
 * Sealed marker with no members, implementable only within this package and module.
 */
package com.solvatec.feature.employees.transliteration.store

sealed interface TransliterationEditMsg

/*
 * Sealed root of both contact-edit message families, so a when over it can be exhaustive.
 */
package com.solvatec.feature.employees.contacts.store

sealed interface ContactEditMsg

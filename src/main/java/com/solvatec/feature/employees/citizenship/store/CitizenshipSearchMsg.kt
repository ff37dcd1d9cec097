package com.solvatec.feature.employees.citizenship.store

/**
 * Update accepts only External or Internal subtypes; any other subtype throws.
 */
internal sealed interface CitizenshipSearchMsg

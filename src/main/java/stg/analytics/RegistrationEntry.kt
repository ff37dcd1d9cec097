/*
 * Map key pairing a provider class with its registered target type.
 */
package stg.analytics

import kotlin.reflect.KClass

internal data class RegistrationEntry(
    val providerType: KClass<*>,
    val actionType: KClass<*>,
)

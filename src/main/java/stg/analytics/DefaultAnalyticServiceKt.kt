/*
 * Helpers that add and remove type-filtered provider callbacks in the service's registration maps.
 */
@file:JvmName("DefaultAnalyticServiceKt")

package stg.analytics

import kotlin.reflect.KClass
import kotlin.reflect.full.safeCast

internal fun <Type : Any, TypeImpl : Type> put(
    map: MutableMap<RegistrationEntry, suspend (Type) -> Unit>,
    providerType: KClass<*>,
    forType: KClass<TypeImpl>,
    block: suspend (TypeImpl) -> Unit,
) {
    val key = RegistrationEntry(providerType, forType)
    // Existing keys are left untouched, so the first registration wins and replacing one needs a
    // remove first.
    if (!map.containsKey(key)) {
        // Only forward values that are instances of the registered type
        map[key] = { input ->
            forType.safeCast(input)?.let { value ->
                block.invoke(value)
            }
        }
    }
}

internal fun <Type : Any, TypeImpl : Type> remove(
    map: MutableMap<RegistrationEntry, suspend (Type) -> Unit>,
    providerType: KClass<*>,
    forType: KClass<TypeImpl>,
) {
    // Removing an absent key does nothing.
    map.remove(RegistrationEntry(providerType, forType))
}

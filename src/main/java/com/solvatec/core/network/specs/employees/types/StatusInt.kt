/*
 * Employee status sent as a number through EnumAsNumberSerializer instead of as a name.
 */
package com.solvatec.core.network.specs.employees.types

import com.solvatec.core.network.common.mapping.EnumAsNumberSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The annotation makes every use of this type go through the nested Serializer, so properties need
 * no annotation of their own.
 */
@Serializable(StatusInt.Companion.Serializer::class)
enum class StatusInt {
    ACTIVE,
    USER,
    ARCHIVED;

    companion object {
        /**
         * Binds the generic number serializer to this enum's class.
         */
        object Serializer : EnumAsNumberSerializer<StatusInt>(StatusInt::class)
    }
}

/*
 * Models a serializable bonus card as a sealed type with two variants, air and train, that share
 * the same four fields. Each variant offers a blank default that is built again on every access,
 * for starting a new card.
 */
package com.solvatec.feature.employees.common

import kotlinx.serialization.Serializable

/**
 * Because the interface is sealed, kotlinx.serialization can encode either variant
 * polymorphically.
 */
@Serializable
sealed interface BonusCardModel {
    val id: Long
    val number: String
    val code: String
    val name: String

    @Serializable
    data class Avia(
        override val id: Long,
        override val number: String,
        override val code: String,
        override val name: String
    ) : BonusCardModel {
        companion object {
            /**
             * As a getter, each read returns a new instance with id zero and empty strings.
             */
            val default: Avia
                get() = Avia(
                    id = 0,
                    number = "",
                    code = "",
                    name = "",
                )
        }
    }

    @Serializable
    data class Train(
        override val id: Long,
        override val number: String,
        override val code: String,
        override val name: String
    ) : BonusCardModel {
        companion object {
            /**
             * Unlike the air default, this one presets the code instead of leaving it empty.
             */
            val default: Train
                get() = Train(
                    id = 0,
                    number = "",
                    code = "FPK",
                    name = "",
                )
        }
    }
}

/*
 * Groups an employee's citizenship, sex and birth date into one immutable serializable value, with
 * the birth date written through LocalDateTimeISO8601Serializer.
 */
package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.network.specs.employees.types.Sex
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Only birthDate names an explicit serializer; citizenship and sex use their types' own
 * serializers.
 */
@Serializable
data class Personal(
    val citizenship: Citizenship,
    val sex: Sex,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val birthDate: LocalDateTime,
)

/*
 * Holds form state for four kinds of identity document as one sealed, serializable hierarchy, so a
 * `when` over DocumentModel can cover every variant. Each variant carries the shared id and
 * selected flag, its field values, and one nullable error string per field. The error strings
 * default to null, so a model built without them shows no errors. Both passport types that have a
 * due date add read-only getters for display text.
 */
package com.solvatec.feature.employees.common

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import stg.datetime.datetime.format

@Serializable
sealed interface DocumentModel {

    val id: Long
    val selected: Boolean

    @Serializable
    data class BirthCertificate(
        override val id: Long,
        override val selected: Boolean,
        val surname: String,
        val name: String,
        val patronymic: String,
        val seriesAndNumber: String,
        val surnameError: String? = null,
        val nameError: String? = null,
        val patronymicError: String? = null,
        val seriesAndNumberError: String? = null
    ) : DocumentModel

    /**
     * The surname/name/patronymic fields and the firstName/middleName/lastName fields are separate
     * properties, and nothing here keeps them in sync.
     */
    @Serializable
    data class ForeignPassport(
        override val id: Long,
        override val selected: Boolean,
        val surname: String,
        val name: String,
        val patronymic: String,
        val number: String,
        val dueDate: LocalDate?,
        val nameError: String? = null,
        val surnameError: String? = null,
        val patronymicError: String? = null,
        val numberError: String? = null,
        val dueDateError: String? = null,
        val firstName: String,
        val middleName: String,
        val lastName: String
    ) : DocumentModel {

        /**
         * A null dueDate gives an empty string rather than "null", so the text field can bind to
         * it directly.
         */
        val dueDateText: String get() = dueDate?.format("dd.MM.yyyy").orEmpty()

        /**
         * Only surname and name are joined, with one space; an empty name still leaves a trailing
         * space, for example "Ivanov ".
         */
        val surnameAndName: String get() = "$surname $name"
    }

    @Serializable
    data class RussianPassport(
        override val id: Long,
        override val selected: Boolean,
        val surname: String,
        val name: String,
        val patronymic: String,
        val seriesAndNumber: String,
        val surnameError: String? = null,
        val nameError: String? = null,
        val patronymicError: String? = null,
        val seriesAndNumberError: String? = null,
        val firstName: String,
        val middleName: String,
        val lastName: String
    ) : DocumentModel

    @Serializable
    data class InternationalPassport(
        override val id: Long,
        override val selected: Boolean,
        val surname: String,
        val name: String,
        val patronymic: String,
        val seriesAndNumber: String,
        val dueDate: LocalDate?,
        val surnameError: String? = null,
        val nameError: String? = null,
        val patronymicError: String? = null,
        val seriesAndNumberError: String? = null,
        val dueDateError: String? = null,
        val firstName: String,
        val middleName: String,
        val lastName: String
    ) : DocumentModel {

        /**
         * This getter repeats the ForeignPassport logic, so a format change must be made in both
         * places.
         */
        val dueDateText: String get() = dueDate?.format("dd.MM.yyyy").orEmpty()

        val surnameAndName: String get() = "$surname $name"
    }
}

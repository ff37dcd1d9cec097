/*
 * Builds display strings for an employee's surname, name and patronymic, either as a full name or
 * as a surname with initials. The deprecated functions on Employee route through the two top-level
 * helpers, while the EmployeeReadable and EmployeeReadableNullable extensions are separate
 * implementations of the same two formats.
 */
package com.solvatec.core.presentation.formatters

import com.solvatec.core.entities.employee.Employee

@Deprecated("Use EmployeeReadable.fullFormat()")
fun Employee.convertToFullReadableFormat(): String =
    employeeFullReadableFormat(surname, name, patronymic)

@Deprecated("Use EmployeeReadable.shortFormat()")
fun Employee.convertToShortReadableFormat(): String =
    employeeShortReadableFormat(surname, name, patronymic)


@Deprecated("Use EmployeeReadable.fullFormat()")
fun employeeFullReadableFormat(surname: String, name: String, patronymic: String?): String {
    // Null and empty parts are both dropped, so no double spaces appear: ("Ivanov", "", null)
    // gives "Ivanov".
    return listOfNotNull(surname, name, patronymic)
        .filter { it.isNotEmpty() }
        .joinToString(separator = " ")
}

@Deprecated("Use EmployeeReadable.shortFormat()")
fun employeeShortReadableFormat(surname: String, name: String, patronymic: String?): String {
    // Each remaining part becomes its uppercased first letter, so ("Ivanov", "ivan", "petrovich")
    // gives "Ivanov I. P.".
    return surname + " " + listOfNotNull(name, patronymic)
        .filter { it.isNotEmpty() }
        .joinToString(separator = ". ", postfix = ".") { postfix ->
            postfix.firstOrNull()?.toString()?.uppercase() ?: ""
        }
}

fun EmployeeReadableNullable.shortFormat(): String {
    // takeIf turns an empty list into null, so a dot is never emitted without initials; ("ivan",
    // "petrovich") gives "I.P." with no space.
    val initials = listOfNotNull(name, patronymic)
        .filter { it.isNotEmpty() }
        .takeIf { it.isNotEmpty() }
        ?.joinToString(separator = ".", postfix = ".") { postfix ->
            postfix.firstOrNull()?.toString()?.uppercase() ?: ""
        }

    // With no surname, the name and patronymic are shown in full rather than as initials;
    // otherwise the surname is followed by initials when there are any.
    return if (surname == null) name + (patronymic?.let { " $it" } ?: "")
    else if (initials != null) "$surname $initials"
    else surname!!
}

fun EmployeeReadableNullable.fullFormat(): String {
    return listOfNotNull(surname, name, patronymic)
        .filter { it.isNotEmpty() }
        .joinToString(separator = " ")
}

fun EmployeeReadable.shortFormat(): String {
    val initials = listOfNotNull(name, patronymic)
        .filter { it.isNotEmpty() }
        .takeIf { it.isNotEmpty() }
        ?.joinToString(separator = ".", postfix = ".") { postfix ->
            postfix.firstOrNull()?.toString()?.uppercase() ?: ""
        }

    // Example: surname "Ivanov" with an empty name and a null patronymic returns just "Ivanov".
    return if (initials != null) "$surname $initials" else surname
}

fun EmployeeReadable.fullFormat(): String {
    return listOfNotNull(surname, name, patronymic)
        .filter { it.isNotEmpty() }
        .joinToString(separator = " ")
}

/*
 * Maps a list index to a lazy list content type, always reporting ListType.DEPARTMENT whatever the
 * index.
 */
package com.solvatec.feature.employees.job.ui

import com.solvatec.feature.employees.job.store.EmployeeDepartment

private class DepartmentContentType(
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val department = items[index] as EmployeeDepartment
        return ListType.DEPARTMENT
    }
}

/*
 * Runs the job screen's update function directly, with no UI, on a fixed starting state: one
 * company, both its departments unselected and an empty query. A department click is applied first
 * and a query change second. Each call's returned state is the next call's input, so the click
 * must survive the search that follows it.
 */
package com.solvatec.employees

import com.solvatec.feature.employees.common.EmployeesAnalytics
import com.solvatec.feature.employees.job.store.EmployeeCompany
import com.solvatec.feature.employees.job.store.EmployeeDepartment
import com.solvatec.feature.employees.job.store.EmployeeJobExternalMsg
import com.solvatec.feature.employees.job.store.EmployeeJobState
import com.solvatec.feature.employees.job.store.employeeJobExternalUpdate
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The job screen's department checkboxes show the departments chosen so far, whatever the search
 * field holds.
 */
class EmployeeJobUpdateTest {
    /**
     * The one list is passed to the company twice, as both of its department lists, and both
     * entries start with false.
     */
    private val departments = listOf(EmployeeDepartment(10, "Sales", false), EmployeeDepartment(11, "Engineering", false))
    private val northwind = EmployeeCompany(1, "Northwind", true, true, departments, departments)
    private val opened = EmployeeJobState(
        detailsType = EmployeesAnalytics.DetailsType.EXISTING,
        query = "",
        initialSelectedCompanyIds = hashSetOf(1),
        initialSelectedDepartmentIds = hashSetOf(),
        selectedCompanyIds = hashSetOf(1),
        selectedDepartmentIds = hashSetOf(),
        companies = listOf(northwind),
        visibleCompanies = listOf(northwind),
    )

    @Test
    fun `a department chosen before a search by the company's name stays checked`() {
        // Clicks department 10 of company 1. The second part of the returned pair is dropped.
        val (chosen, _) = employeeJobExternalUpdate(EmployeeJobExternalMsg.OnDepartmentClicked(1, 10), opened)
        val (searched, _) = employeeJobExternalUpdate(EmployeeJobExternalMsg.OnQueryChanged("North"), chosen)

        // Expects [true, false], with department 10 checked and 11 not. single() fails unless the
        // query "North" leaves exactly one company visible.
        assertEquals(listOf(true, false), searched.visibleCompanies.single().departments.map { it.selected })
    }
}

/*
 * Two update functions drive an expense-report creation screen, and each takes a message and the
 * current ExpenseCreateState and returns a new state paired with a set of effects. internalUpdater
 * runs the selection flow: employee search, employee and company choice, trip fetching, trip
 * toggling and date edits, each done by copying the nested employeesState and tripsState.
 * externalUpdater stores settings, and on Create it builds an ExpenseReportPartResponse from the
 * state gathered so far and emits it as an output event. Create needs the earlier steps to have
 * set a selected employee, a selected company and both trip dates.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.presentation.Operation

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.daysUntil

import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays

/**
 * Create leaves the state unchanged, and the built report goes out only through the
 * SendOutputEvent effect.
 */
internal val externalUpdater = Update<ExpenseCreateState, ExpenseCreateExternalMsg, ExpenseCreateEffect> { msg, state ->
    when (msg) {
        is ExpenseCreateExternalMsg.ExpenseSettings -> state.copy(settings = msg.settings) to emptySet()
        is ExpenseCreateExternalMsg.Create -> {
            // The report takes the name of the first checked trip, and the fixed fallback string
            // is used when no trip is checked or its name is null.
            val reportName = state.tripsState.expenseTrips
                .firstOrNull { it.checkable }
                ?.name
                ?: "Авансовый отчет"

            // first throws unless the selected employee id matches a loaded employee, so Create
            // needs a completed employee selection; the same holds for the company lookup below.
            val employeeData = state.employeesState.employees
                .first { it.id == state.employeesState.selectedEmployee }

            val companyData = employeeData.companies
                .first { it.companyId == state.employeesState.selectedCompany }

            // Both dates must be set before Create, because !! throws otherwise.
            val checkInDate = state.tripsState.checkInDate!!
            val checkOutDate = state.tripsState.checkOutDate!!

            // The +1 makes the count include both end dates. If daysUntil returns 2 for a
            // stay from the 10th to the 12th, three days are paid.
            val days = checkInDate.date.daysUntil(checkOutDate.date) + 1

            // all returns true on an empty sequence, so with no checked trip items the domestic
            // rate is chosen, and a single item with isRu false switches to the overseas rate.
            val isRu = state.tripsState.expenseTrips.asSequence()
                .filter { it.checkable }
                .flatMap { it.tripItems }
                .all { it.isRu }

            // The amount is the daily rate times the inclusive day count: a rate of 700 and days
            // of 3 give a cash daily-expenses prepayment of 2100.
            val amount = when {
                isRu -> state.settings.ruDailyExpenses
                else -> state.settings.overseasDailyExpenses
            } * days

            // The report starts with id 0L and status CREATED, editable but not removable. Its
            // items are the same checked-trip items used for the rate, and expenses come from the
            // scanned ticket, or an empty list when there is none.
            ExpenseReportPartResponse(
                id = 0L,
                name = reportName,
                checkInDate = checkInDate,
                checkOutDate = checkOutDate,
                stamp = LocalDateTime.now(),
                isUpdated = false,
                status = ExpenseReportPartResponse.Status.CREATED,
                data = ExpenseReportPartResponse.Data(
                    companyName = companyData.shortCompanyName ?: "",
                    employee = ExpenseReportPartResponse.Data.Employee(
                        number = "",
                        surname = employeeData.surname,
                        name = employeeData.name,
                        patronymic = employeeData.patronymic,
                        email = employeeData.email,
                    ),
                    expenses = state.ticket?.asTicketItems().orEmpty(),
                    prepayments = listOf(
                        ExpenseReportPartResponse.Data.Prepayment(
                            method = ExpenseReportPartResponse.Data.Prepayment.Method.CASH,
                            type = ExpenseReportPartResponse.Data.Prepayment.Type.DAILY_EXPENSES,
                            amount = amount,
                        )
                    ),
                ),

                companyId = companyData.companyId,
                employeeId = employeeData.id,
                items = state.tripsState.expenseTrips
                    .filter { it.checkable }
                    .flatMap { it.tripItems },
                approves = emptyList(),
                emailOfCreator = "",
                files = emptyList(),

                isRemoveAvailable = false,
                isEditingAvailable = true,
            ).let {
                state to setOf(
                    ExpenseCreateEffect.SendOutputEvent(
                        ExpenseCreateOutputEvent.Create(it)
                    )
                )
            }
        }
        // Close leaves the state unchanged and only forwards a Close output event.
        ExpenseCreateExternalMsg.Close -> state to setOf(
          ExpenseCreateEffect.SendOutputEvent(
              ExpenseCreateOutputEvent.Close
          )
        )
    }
}

/**
 * Branches that only record data pair the new state with emptySet(), and only the fetch branches
 * return effects.
 */
internal val internalUpdater = Update<ExpenseCreateState, ExpenseCreateInternalMsg, ExpenseCreateEffect> { msg, state ->
    when (msg) {
        is ExpenseCreateInternalMsg.OpenSheetDialog -> {
            // Stores the event for the sheet dialog and changes nothing else.
            state.copy(expenseEvent = msg.event) to emptySet()
        }

        is ExpenseCreateInternalMsg.FetchEmployees -> {
            // The state is untouched here, and the query goes to the FetchEmployees effect, whose
            // result comes back as CompletedFetchEmployees.
            state to setOf(
                ExpenseCreateEffect.FetchEmployees(query = msg.query)
            )
        }

        is ExpenseCreateInternalMsg.CompletedFetchEmployees -> {
            // A Left response marks the operation failed and clears the list, so a failed search
            // never leaves stale employees; a Right marks success and replaces the list.
            state.copy(
                employeesState = state.employeesState.copy(
                    employeesOperation = when (msg.response) {
                        is Either.Left -> Operation.Failure(Unit)
                        is Either.Right -> Operation.Success(Unit)
                    },
                    employees = when (val response = msg.response) {
                        is Either.Left -> emptyList()
                        is Either.Right -> response.right
                    }
                )
            ) to emptySet()
        }

        is ExpenseCreateInternalMsg.CompletedSelectEmployee -> {
            // A company is picked automatically only when the employee has exactly one, and an
            // unknown employee, no companies or several companies all give null.
            val companyId = state.employeesState.employees
                .firstOrNull { it.id == msg.employeeId }
                ?.companies
                ?.takeIf { it.isNotEmpty() && it.size == 1 }
                ?.first()
                ?.companyId

            val companyCompleted = companyId != null
            // With one known company the trips are fetched at once; otherwise the user must pick a
            // company, and CompletedSelectCompany then enables creation.
            val effects = if (companyId != null) {
                setOf(
                    ExpenseCreateEffect.FetchExpenseTrips(
                        employeeId = msg.employeeId,
                        companyId = companyId
                    )
                )
            } else {
                emptySet()
            }

            // selectedCompany is overwritten even with null, which drops a company chosen for a
            // previous employee.
            state.copy(
                isCreateEnable = companyCompleted,
                employeesState = state.employeesState.copy(
                    selectedEmployee = msg.employeeId,
                    selectedCompany = companyId,
                )
            ) to effects
        }

        is ExpenseCreateInternalMsg.CompletedSelectCompany -> {
            // Picking a company enables creation but starts no trip fetch, which waits for a
            // FetchExpenseTrips message.
            state.copy(
                isCreateEnable = true,
                employeesState = state.employeesState.copy(
                    selectedCompany = msg.companyId
                )
            ) to emptySet()
        }

        is ExpenseCreateInternalMsg.FetchExpenseTrips -> {
            val employeeId = state.employeesState.selectedEmployee
            val companyId = state.employeesState.selectedCompany

            when {
                // Preparing marks the request as in flight until CompletedFetchExpenseTrips
                // replaces it.
                employeeId != null && companyId != null -> {
                    state.copy(
                        tripsState = state.tripsState.copy(
                            expenseTripsAction = Operation.Preparing,
                        )
                    ) to setOf(
                        ExpenseCreateEffect.FetchExpenseTrips(
                            employeeId = employeeId,
                            companyId = companyId
                        )
                    )
                }
                else -> {
                    // Without both ids no request is sent, and the trips action is set to Failure
                    // at once.
                    state.copy(
                        tripsState = state.tripsState.copy(
                            expenseTripsAction = Operation.Failure(Unit),
                        )
                    ) to emptySet()
                }
            }
        }

        is ExpenseCreateInternalMsg.CompletedFetchExpenseTrips -> {
            // Null trips in a successful response are dropped, and a Left clears the list in the
            // same way as for employees.
            state.copy(
                tripsState = state.tripsState.copy(
                    expenseTripsAction = when (msg.response) {
                        is Either.Left -> Operation.Failure(Unit)
                        is Either.Right -> Operation.Success(Unit)
                    },
                    expenseTrips = when (val response = msg.response) {
                        is Either.Left -> emptyList()
                        is Either.Right -> response.right.filterNotNull()
                    },
                )
            ) to emptySet()
        }

        is ExpenseCreateInternalMsg.RepeatSelect -> {
            // Clears the company choice and the trip request status but keeps the selected
            // employee, so selection restarts from the company step while the loaded trips and
            // dates stay.
            state.copy(
                isCreateEnable = false,
                employeesState = state.employeesState.copy(
                    selectedCompany = null,
                ),
                tripsState = state.tripsState.copy(
                    expenseTripsAction = null,
                )
            ) to emptySet()
        }

        is ExpenseCreateInternalMsg.SelectExpenseTrip -> {
            // The range only widens: check-in becomes the earlier of the current value and the
            // trip's check-in, so a current 12th and a trip on the 10th give the 10th. With no
            // current value the trip's date is used, and an unknown trip or a null checkIn keeps
            // the current value. This runs whether the trip is being checked or unchecked.
            val checkInDate = state.tripsState.expenseTrips
                .firstOrNull { it.tripId == msg.tripId }
                ?.checkIn
                ?.let { anchorCheckInDate ->
                    state.tripsState.checkInDate?.takeIf { it <= anchorCheckInDate } ?: anchorCheckInDate
                }
                ?: state.tripsState.checkInDate

            // This mirrors the step above, so check-out becomes the later of the current value and
            // the trip's check-out.
            val checkOutDate = state.tripsState.expenseTrips
                .firstOrNull { it.tripId == msg.tripId }
                ?.checkOut
                ?.let { anchorCheckOutDate ->
                    state.tripsState.checkOutDate?.takeIf { it >= anchorCheckOutDate } ?: anchorCheckOutDate
                }
                ?: state.tripsState.checkOutDate

            // The trip's checkable flag is flipped, so the same message both checks and unchecks
            // it.
            state.copy(
                tripsState = state.tripsState.copy(
                    checkInDate = checkInDate,
                    checkOutDate = checkOutDate,
                    expenseTrips = state.tripsState.expenseTrips.map { trip ->
                        if (trip.tripId == msg.tripId) trip.copy(checkable = !trip.checkable) else trip
                    },
                )
            ) to emptySet()
        }

        is ExpenseCreateInternalMsg.CheckInDate -> {
            state.copy(
                tripsState = state.tripsState.copy(
                    checkInDate = msg.date,
                    checkOutDate = when {
                        // If the new check-in is after the check-out, check-out moves to the day
                        // after it, so a check-in on the 15th with a check-out on the 12th gives
                        // the 16th. The !! needs a check-out to be set already.
                        msg.date > state.tripsState.checkOutDate!! -> msg.date.plusDays(1)
                        else -> state.tripsState.checkOutDate
                    }
                )
            ) to emptySet()
        }

        is ExpenseCreateInternalMsg.CheckOutDate -> {
            state.copy(
                tripsState = state.tripsState.copy(
                    checkOutDate = msg.date,
                    checkInDate = when {
                        // This mirrors the check-in case, so a check-out before the check-in pulls
                        // check-in to the day before it, which keeps check-in first.
                        msg.date < state.tripsState.checkInDate!! -> msg.date.plusDays(-1)
                        else -> state.tripsState.checkInDate
                    }
                )
            ) to emptySet()
        }

        is ExpenseCreateInternalMsg.FetchExpenseSettings -> {
            // Replaces the settings as a whole, the same as the external ExpenseSettings message.
            state.copy(
                settings = msg.response
            ) to emptySet()
        }
    }
}

/**
 * Turns a scanned ticket into one Ticket per item: number, type and date come from the response's
 * ticket and repeat on each entry, while name, amount and VAT come from the item.
 */
private fun ExpenseScannerTicketResponse.asTicketItems(): List<ExpenseScannerTicketResponse.Ticket> = items
    .map {
        ExpenseScannerTicketResponse.Ticket(
            number = ticket.number,
            name = it.name,
            amount = it.amount,
            vat = it.vat,
            vatRate = it.vatRate,
            type = ticket.type,
            date = ticket.date,
        )
    }

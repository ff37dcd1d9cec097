package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.common.BonusCardModel
import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.details.store.Contact
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import kotlinx.datetime.LocalDate

// Sample filled-in employee shown with no-op callbacks.
internal val employeeDetailsUiLambda3: @Composable () -> Unit = {
    Main(
        EmployeeDetailsViewState(
            name = "Петров Иван Иванович",
            imageUrl = null,
            isEmployeeDataLoading = false,
            content =
                EmployeeDetailsViewState.Content.Success(
                    documents =
                        listOf(
                            DocumentModel.RussianPassport(
                                id = 1,
                                isFavourite = false,
                                number = "4512225123",
                                lastName = "Петров",
                                firstName = "Иван",
                                middleName = "Иванович",
                                enLastName = "Ivan",
                                enFirstName = "Ivanovich",
                                enMiddleName = "Petrov",
                            ),
                            DocumentModel.InternationalPassport(
                                id = 2,
                                isFavourite = false,
                                number = "122542552",
                                dateOfExpiry = LocalDate(2007, 1, 1),
                                lastName = "Petrov",
                                firstName = "Alexey",
                                middleName = "Иванович",
                                enLastName = "Alexey",
                                enFirstName = "Ivanovich",
                                enMiddleName = "Petrov",
                            ),
                            DocumentModel.ForeignPassport(
                                id = 2,
                                isFavourite = false,
                                number = "ABC12345",
                                dateOfExpiry = LocalDate(2077, 1, 1),
                                lastName = "Петров",
                                firstName = "Иван",
                                middleName = "Иванович",
                                enLastName = "Ivan",
                                enFirstName = "Ivanovich",
                                enMiddleName = "Petrov",
                            ),
                        ),
                    departments =
                        listOf(
                            EmployeeDetailsViewState.Content.Success.Company(
                                company = "Компания 1",
                                departments =
                                    listOf(
                                        "Отдел 1",
                                        "Отдел 2",
                                    ),
                            ),
                        ),
                    isShowFullDepartments = false,
                    accessRights =
                        EmployeeDetailsViewState.Content.Success.AccessRights(
                            diadocAccess = "Не применяется",
                            kedoAccess = "есть",
                        ),
                    contacts =
                        Contact(
                            phone = "79127777777",
                            email = "test@email.com",
                            employeeSmsNotification = true,
                        ),
                    personal =
                        EmployeeDetailsViewState.Content.Success.Personal(
                            birthday = "01.01.2077",
                            birthPlace = "Russia",
                            gender = "мужской",
                        ),
                    reportData =
                        EmployeeDetailsViewState.Content.Success.ReportData(
                            number = "1234",
                            gender = "",
                            diadocCode = "",
                            employeeRegistrationFrom = null,
                        ),
                    employeeName = "Иван",
                    employeeLastName = "Петров",
                    employeeMiddleName = "Иванович",
                    employeeReportAccessStatus = null,
                    employeeRole = null,
                    employeePost = null,
                    bonusCards =
                        listOf(
                            BonusCardModel.Train(
                                id = 0,
                                name = "123",
                                number = "123123123",
                                system = "РЖД",
                            ),
                            BonusCardModel.Avia(
                                id = 0,
                                name = "123",
                                number = "123123123",
                                system = "Авиа 123",
                            ),
                        ),
                    showTelegramBot = false,
                    isShowLoader = true,
                ),
        ),
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}

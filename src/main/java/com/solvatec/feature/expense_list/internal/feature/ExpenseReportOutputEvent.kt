package com.solvatec.feature.expense_list.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_list.ExpenseListFeatureApi

/**
 * Исходящие события экрана отчетов по расходам
 */
internal sealed class ExpenseReportOutputEvent {

    /**
     * Открыть отчет по расходам
     */
    data class OpenReport(val report: ExpenseReportPartResponse) : ExpenseReportOutputEvent()

    /**
     * Открыть экран для сканирования QR-кода
     */
    object OpenQrScanner : ExpenseReportOutputEvent()

    /**
     * Создать отчет
     */
    object CreateReport : ExpenseReportOutputEvent()

    /**
     * Открыть фильтр
     */
    data class OpenFilter(val dependencies: ExpenseListFeatureApi.FilterDependencies) : ExpenseReportOutputEvent()

}

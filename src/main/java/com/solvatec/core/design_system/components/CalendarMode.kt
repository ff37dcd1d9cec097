package com.solvatec.core.design_system.components

/**
 * Режим работы календаря - определяет поведение при выборе дат.
 */
enum class CalendarMode {
    /**
     * Режим выбора одной даты.
     */
    SINGLETON,

    /**
     * Режим выбора диапазона дат.
     */
    PERIOD,

    /**
     * Режим выбора нескольких периодов.
     */
    MULTI_PERIOD,
}

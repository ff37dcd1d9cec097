package com.solvatec.feature.auth.main.internal.model

/**
 * Типы полей ошибки на экране авторизации.
 *
 * Используется для определения, какие поля должны отображать ошибку.
 */
internal enum class ErrorFields {
    /** Ошибка поля пароля */
    PASSWORD,

    /** Ошибка поля email */
    EMAIL,

    /** Ошибки для обоих полей */
    BOTH
}

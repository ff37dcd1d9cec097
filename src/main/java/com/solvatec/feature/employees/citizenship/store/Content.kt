package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.network.common.dto.Citizenship

/**
 * Содержимое экрана.
 */
sealed interface Content {

    /**
     * На экране ошибка.
     */
    data class Failure(val title: String, val description: String) : Content

    /**
     * Экран загружается.
     */
    data object Loading : Content

    /**
     * Экран загружен.
     */
    data class Loaded(val citizenshipList: List<Citizenship>) : Content

}

package com.solvatec.feature.transfer.common

import kotlinx.serialization.Serializable

/**
 * Модель состояния отображения контента экрана при ошибке
 * */
@Serializable
data class ContentFailure(
    val failureTitle: String,
    val failureDescription: String,
)

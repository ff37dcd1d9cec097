package com.solvatec.presentation.coordinators

/**
 * Перечисление типов координаторов для разделения потоков навигации.
 */
enum class CoordinatorsType{
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal values and
     * compareTo results.
     */
    AUTH_FLOW,
    CAMERA_FLOW,
    MAIN_FLOW,
    ROOT_FLOW
}

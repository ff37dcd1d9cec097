/*
 * Enumerates action events: demo mode, unavailable modification, file opening, and generic, air
 * and train changes or annulations with success and failure outcomes.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

enum class ActionEvent {
    DEMO_MODE,
    MODIFICATION_OR_CANCELLATION_IS_NOT_AVAILABLE,
    OPEN_FILE,
    COMMON_CHANGE,
    COMMON_ANNULATION,
    AIR_ANNULATION_SUCCESS,
    AIR_ANNULATION_FAILURE,
    TRAIN_CHANGE,
    TRAIN_ANNULATION_SUCCESS,
    TRAIN_ANNULATION_FAILURE,
    NOTHING
}

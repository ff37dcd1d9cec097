package com.solvatec.core.presentation

import kotlinx.serialization.Serializable

/**
 * Encoded by constant name, so renaming a constant changes its serialized value.
 */
@Serializable
enum class NetworkFailure {
    NO_CONNECTION,
    NO_DATA,
    ERROR,
}

/*
 * Enumerates three email error states, NONE, EMPTY and WRONG, with no data attached.
 */
package com.solvatec.feature.auth.model

enum class EmailError {
    NONE,
    EMPTY,
    WRONG
}

/*
 * Lists three failure kinds as plain constants, with no message or code attached.
 */
package com.solvatec.feature.auth.model

enum class ServerError {
    WRONG_USER_DATA,
    INTERNAL_SERVER_ERROR,
    INTERNET_ERROR
}

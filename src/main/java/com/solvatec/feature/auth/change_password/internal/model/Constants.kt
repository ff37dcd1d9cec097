/*
 * Defines the minimum password length constant for the change-password feature.
 */
package com.solvatec.feature.auth.change_password.internal.model

internal const val MIN_PASSWORD_LENGTH = 6

/*
 * Sealed root type for the messages the auth store's update accepts.
 */
package com.solvatec.feature.auth.main.internal.feature

internal sealed interface Msg

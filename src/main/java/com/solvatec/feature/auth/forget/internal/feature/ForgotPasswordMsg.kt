/*
 * Common supertype letting featureParams accept both external and internal messages in one update.
 */
package com.solvatec.feature.auth.forget.internal.feature

internal sealed interface ForgotPasswordMsg

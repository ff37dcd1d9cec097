/*
 * Sealed marker type for profile messages; implementers must share this module and package.
 */
package com.solvatec.feature.profile.main.feature

sealed interface ProfileMsg

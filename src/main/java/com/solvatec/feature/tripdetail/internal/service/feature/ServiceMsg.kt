/*
 * Sealed marker interface with no members, implemented here by ServiceInternalMsg.
 */
package com.solvatec.feature.tripdetail.internal.service.feature

sealed interface ServiceMsg

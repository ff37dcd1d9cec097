/*
 * Sealed root type; AccessRightsInternalMsg is one of its subtypes.
 */
package com.solvatec.feature.employees.access_rights.store

sealed interface AccessRightsMsg

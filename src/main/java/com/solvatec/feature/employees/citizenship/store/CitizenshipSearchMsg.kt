/*
 * Common parent that lets the store's update route any message.
 */
package com.solvatec.feature.employees.citizenship.store

sealed interface CitizenshipSearchMsg

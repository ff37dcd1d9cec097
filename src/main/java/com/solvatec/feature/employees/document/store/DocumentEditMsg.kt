/*
 * Common parent type for the store's messages, implemented by the internal message interface.
 */
package com.solvatec.feature.employees.document.store

sealed interface DocumentEditMsg

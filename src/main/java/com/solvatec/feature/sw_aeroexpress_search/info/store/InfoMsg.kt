/*
 * Root type of info store messages; InfoExternalMsg is one implementation.
 */
package com.solvatec.feature.sw_aeroexpress_search.info.store

sealed interface InfoMsg

package com.solvatec.feature.transfer.address_search.store

/**
 * Sealed parent of both external and internal messages, so a `when` over it can be exhaustive.
 */
sealed interface TransferAddressSearchMsg

/*
 * Store-internal messages; internal visibility keeps them out of other modules.
 */
package com.solvatec.feature.transfer.result_filter.store

internal sealed class ResultFilterInternalMsg : ResultFilterMsg {
}

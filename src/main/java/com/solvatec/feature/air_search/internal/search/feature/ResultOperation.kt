/*
 * The outcome of an operation: success, failure, or neither.
 */
package com.solvatec.feature.air_search.internal.search.feature

enum class ResultOperation {

    SUCCESS,

    FAILURE,

    NOTHING,
}

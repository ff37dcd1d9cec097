/*
 * Three possible outcomes: success, failure or nothing.
 */
package com.solvatec.feature.train_search.internal.feature

internal enum class ResultOperation {
    SUCCESS, FAILURE, NOTHING
}

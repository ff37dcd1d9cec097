/*
 * Three possible outcomes of an operation result: success, failure, or nothing.
 */
package com.solvatec.feature.train_list.internal.feature

enum class ResultOperation {
    SUCCESS, FAILURE, NOTHING
}

/*
 * Root type for the filter's messages; being sealed, its implementers stay in this package.
 */
package com.solvatec.feature.expense_filter.internal.feature

internal sealed interface Msg

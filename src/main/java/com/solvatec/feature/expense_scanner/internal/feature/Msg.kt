/*
 * Common marker type, so external and internal messages share one store message type.
 */
package com.solvatec.feature.expense_scanner.internal.feature

interface Msg

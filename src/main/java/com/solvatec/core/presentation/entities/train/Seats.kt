/*
 * Lists three seat values, DOWN, UP and UNDEF, for train entities.
 */
package com.solvatec.core.presentation.entities.train

enum class Seats { DOWN, UP, UNDEF }

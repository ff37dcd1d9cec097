/*
 * A three-way outcome: success, failure, or nothing happened.
 */
package com.solvatec.feature.tripdetail.internal.trip.feature

enum class ResultOperation { SUCCESS, FAILURE, NOTHING }

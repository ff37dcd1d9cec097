/*
 * Gives a mutable list of AirToCartBodyItem entries one type name for use as a body.
 */
package com.solvatec.core.network.specs.airline.bodyes

typealias AirToCartBody = MutableList<AirToCartBodyItem>

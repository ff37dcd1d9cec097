/*
 * Names a plain list of TrainToCartBodyItem, so it serializes as an array.
 */
package com.solvatec.core.network.specs.train.bodyes

typealias TrainToCartBody = List<TrainToCartBodyItem>

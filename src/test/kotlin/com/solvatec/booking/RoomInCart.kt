package com.solvatec.booking

import stubs.server.CartItem
import stubs.server.CartOps
import stubs.server.Offers
import stubs.server.Store
import stubs.server.User

/**
 * The item the cart tests start from: a Standard double at Tverskaya Park Hotel, two nights ten
 * days ahead, in [user]'s cart, with the employee [travellerId] as its traveller when one is given.
 */
internal fun Store.addRoomToCart(user: User, travellerId: Long? = null): CartItem =
    CartOps.add(this, user, Offers.hotelOffer(this, hotel(5001)!!, today.plusDays(10), today.plusDays(12), 1, "Standard double", 16400.0))
        .also { item -> travellerId?.let { item.employees += CartOps.cartEmployee(this, employees[it]!!) } }

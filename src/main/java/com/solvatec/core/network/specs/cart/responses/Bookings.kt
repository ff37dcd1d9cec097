package com.solvatec.core.network.specs.cart.responses

package com.solvatec.core.network.specs.trips.responses.new_trip

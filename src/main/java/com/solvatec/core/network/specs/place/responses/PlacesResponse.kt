package com.solvatec.core.network.specs.place.responses

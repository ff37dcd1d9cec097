package com.solvatec.core.network.specs.hotels.responses

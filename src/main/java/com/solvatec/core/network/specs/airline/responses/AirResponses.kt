package com.solvatec.core.network.specs.airline.responses

package com.solvatec.core.network.specs.travelpolicies.responses

package com.solvatec.core.network.specs.travelapproval.responses

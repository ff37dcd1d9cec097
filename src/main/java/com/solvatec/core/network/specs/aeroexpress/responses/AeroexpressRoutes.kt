package com.solvatec.core.network.specs.aeroexpress.responses

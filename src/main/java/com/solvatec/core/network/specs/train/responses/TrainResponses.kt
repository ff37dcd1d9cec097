package com.solvatec.core.network.specs.train.responses

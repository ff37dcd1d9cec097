package com.solvatec.core.network.specs.employees.responses

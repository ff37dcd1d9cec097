package com.solvatec.core.network.specs.expense.responses

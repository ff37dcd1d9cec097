package com.solvatec.core.network.common.dto

package com.solvatec.core.network.common.store.standard

package com.solvatec.feature.air_search.internal.result

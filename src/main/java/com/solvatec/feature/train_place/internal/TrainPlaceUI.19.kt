package com.solvatec.feature.train_place.internal

package com.solvatec.feature.train_detail.internal

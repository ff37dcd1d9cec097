package com.solvatec.feature.transfer

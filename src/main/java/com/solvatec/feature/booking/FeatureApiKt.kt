package com.solvatec.feature.booking

package com.solvatec.feature.hotel

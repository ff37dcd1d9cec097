package com.solvatec.feature.employees

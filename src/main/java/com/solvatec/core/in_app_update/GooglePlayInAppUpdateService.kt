package com.solvatec.core.in_app_update

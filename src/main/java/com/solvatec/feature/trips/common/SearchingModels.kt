/*
 * Extension functions that map network responses and plain strings onto one shared Item shape, an
 * optional id and a display name, so every search kind can list its results the same way.
 */
package com.solvatec.feature.trips.common

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.UserAnalyticValue

internal fun UserAnalyticValue.toItem() = Item(id = id, name = name)

/**
 * A bare string has no id, so the item's id is null.
 */
internal fun String.toItem() = Item(id = null, name = this)

internal fun TripEmployeeResponsePart.toItem() = Item(id = id, name = fullName)

internal fun ProjectFull.toItem() = Item(id = id, name = name)

internal fun TagDto.toItem() = Item(id = id, name = value)

package com.solvatec.feature.trips.common

import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.UserAnalyticValue

internal fun UserAnalyticValue.toItem() = Item(id = id, caption = name)

/**
 * Plain strings have no backing entity, so the item gets a null id and the string becomes its
 * caption.
 */
internal fun String.toItem() = Item(id = null, caption = this)

internal fun TripEmployeeResponsePart.toItem() = Item(id = id, caption = fullName)

internal fun ProjectFull.toItem() = Item(id = id, caption = name)

internal fun TagDto.toItem() = Item(id = id, caption = value)

/*
 * Events emitted outward: a plain close, or an apply carrying the chosen TrainFilter.Selected
 * value.
 */
package com.solvatec.feature.train_filter.internal.feature

import com.solvatec.core.presentation.entities.train.TrainFilter

internal sealed class FilterOutputEvent {
    object Close : FilterOutputEvent()

    data class Apply(val value: TrainFilter.Selected) : FilterOutputEvent()
}

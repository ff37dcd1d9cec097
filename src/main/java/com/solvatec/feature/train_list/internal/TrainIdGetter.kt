/*
 * Exposes the train id property as a plain function from a train to its Int id.
 */
package com.solvatec.feature.train_list.internal

import com.solvatec.feature.train_list.internal.feature.ListViewState

internal val trainIdGetter: (ListViewState.Train) -> Int = ListViewState.Train::trainId

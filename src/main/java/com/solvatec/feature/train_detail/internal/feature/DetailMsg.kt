/*
 * Sealed root shared by external and internal messages, so a when on it can be exhaustive.
 */
package com.solvatec.feature.train_detail.internal.feature

internal sealed interface DetailMsg

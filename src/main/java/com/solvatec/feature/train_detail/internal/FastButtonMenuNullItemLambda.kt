package com.solvatec.feature.train_detail.internal

import stg.presentation.business.Checkable

// Default content type: no type for any button.
private object FastButtonMenuNullItemLambda : (Checkable<String>) -> Any? {
    /**
     * Every button gets the same null, so no button is set apart by type.
     */
    override fun invoke(it: Checkable<String>): Any? = null
}

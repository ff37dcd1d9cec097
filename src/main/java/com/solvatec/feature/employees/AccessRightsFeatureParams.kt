package com.solvatec.feature.employees

// Passes external messages through unchanged.
internal object AccessRightsFeatureParams : (Any) -> Any {
    /**
     * Returns the argument itself, never a copy, so identity is kept.
     */
    override fun invoke(it: Any): Any = it
}

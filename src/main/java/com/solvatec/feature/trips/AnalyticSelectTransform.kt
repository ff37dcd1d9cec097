package com.solvatec.feature.trips

// Passes the value through unchanged.
internal object AnalyticSelectTransform : (Any) -> Any {
    /**
     * Returns the very instance it receives. Nothing is copied or checked.
     */
    override fun invoke(it: Any): Any = it
}

package today.solvatec.feature.pin_code

/** Identity external message transform. */
object SetPinCodeTransform : (Any) -> Any {
    /**
     * Passes each message through as the same instance, with no filtering.
     */
    override fun invoke(it: Any): Any = it
}

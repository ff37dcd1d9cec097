package today.solvatec.feature.pin_code

/** Identity external message transform. */
object PasscodeTransform : (Any) -> Any {
    /**
     * Returns the same instance unchanged, so messages pass through unmapped.
     */
    override fun invoke(it: Any): Any = it
}

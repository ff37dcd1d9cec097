package today.solvatec.feature.pin_code

/** Identity external message transform. */
object SettingsPinCodeTransform : (Any) -> Any {
    /**
     * Returns its argument as is; no message is mapped or dropped.
     */
    override fun invoke(it: Any): Any = it
}

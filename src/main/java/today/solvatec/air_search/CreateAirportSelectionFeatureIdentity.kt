package today.solvatec.air_search

// Тождественное преобразование: возвращает значение без изменений
internal object CreateAirportSelectionFeatureIdentity : (Any) -> Any {
    /**
     * Returns the same instance unchanged, so no copy is made.
     */
    override fun invoke(value: Any): Any = value
}

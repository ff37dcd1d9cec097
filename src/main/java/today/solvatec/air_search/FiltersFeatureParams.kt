/*
 * Identity function that returns its argument unchanged, typed as Any.
 */
package today.solvatec.air_search

public object FiltersFeatureParams : Function1<Any, Any> {
    override fun invoke(it: Any): Any{
        return it
    }
}

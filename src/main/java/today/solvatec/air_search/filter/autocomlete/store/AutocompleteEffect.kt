/*
 * Effects a handler can be asked to run: observe values, or send one output event.
 */
package today.solvatec.air_search.filter.autocomlete.store

sealed class AutocompleteEffect {
    data object ObserveValues : AutocompleteEffect()
    data class SendOutputEvent(val event: AutocompleteOutputEvent) : AutocompleteEffect()
}

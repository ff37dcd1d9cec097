package com.solvatec.feature.employees.tags.store

/**
 * Tags effects.
 * Represent asynchronous operations or side effects that the system needs to perform.
 */
internal sealed class TagsEffect {
    /** Forwards an event to the output of the component. */
    data class SendOutputEvent(val event: TagsOutputEvent) : TagsEffect()

    /** Command to subscribe to the account tags store (reactive flow). */
    data object ObserveAccountTags : TagsEffect()

    /** Command to force an update of the account tags store. */
    data object ForceUpdateAccountTags : TagsEffect()
}

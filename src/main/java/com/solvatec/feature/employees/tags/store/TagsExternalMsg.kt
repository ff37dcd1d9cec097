/*
 * Declares the external messages of the tags component, the counterpart of TagsInternalMsg; both
 * implement TagsMsg, so either kind can reach the component.
 */
package com.solvatec.feature.employees.tags.store

sealed class TagsExternalMsg : TagsMsg {
    data class OnQueryChanged(val query: String) : TagsExternalMsg()
    data class OnTagClicked(val tagId: Long) : TagsExternalMsg()
    data class OnRetry(val swipeRefresh: Boolean) : TagsExternalMsg()
    data object OnReset : TagsExternalMsg()
    data object OnComplete : TagsExternalMsg()
    data object OnBack : TagsExternalMsg()
}

/*
 * Declares the external messages of the tags-select feature, which join the TagsSelectMsg
 * hierarchy.
 */
package com.solvatec.feature.booking.tags_select.feature

sealed class TagsSelectExternalMsg : TagsSelectMsg {
    data object CloseSelect : TagsSelectExternalMsg()

    data object CloseAddNewTag : TagsSelectExternalMsg()

    /**
     * Unlike the effect of the same name, this carries no service id.
     */
    data object OpenNewTag : TagsSelectExternalMsg()

    /**
     * Carries no tags, unlike the SaveTags effect.
     */
    data object SaveTags : TagsSelectExternalMsg()

    data object OnResetTags : TagsSelectExternalMsg()

    data class SelectTag(val value: Long) : TagsSelectExternalMsg()

    data class AddNewTag(val inputTag: String) : TagsSelectExternalMsg()
}

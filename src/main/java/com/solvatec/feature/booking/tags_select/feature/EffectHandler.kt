/*
 * Builds the effect handler for tag selection. Each effect does one of four things: it calls a
 * navigation callback, posts an error notification, forwards an output event, or makes a tags
 * request. A request's result is wrapped in an internal completion message and dispatched back to
 * the store once the call returns, so the updater sees every request's outcome as a message.
 */
package com.solvatec.feature.booking.tags_select.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.tags.TagsSpec
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import io.github.quarito.keemun.core.EffectHandler
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

@Suppress("FunctionName")
internal fun tagsEffectHandler(
    tagsSpec: TagsSpec,
    inAppNotificationService: InAppNotificationService,
    onCloseSelect: () -> Unit,
    onOpenNewTag: (serviceId: Long?) -> Unit,
    onCloseAddNewTag: () -> Unit,
    output: (BookingFeatureApi.TagsSelectComponent.OutputEvent) -> Unit,
): EffectHandler<TagsSelectEffect, TagsSelectInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        TagsSelectEffect.CloseSelect -> onCloseSelect()
        // The notification has only a string-resource title and the Error type, because the effect
        // carries no details.
        TagsSelectEffect.ErrorEvent -> inAppNotificationService.send(
            message = InAppNotificationService.Message(
                titleId = R.string.sw_booking_delete_employee_error,
                notificationType = SolvatecSnackbarLayout.NotificationType.Error,
            )
        )
        is TagsSelectEffect.SendOutputEvent -> output(effect.value)
        TagsSelectEffect.FetchTags -> tagsSpec.tags()
            .let(TagsSelectInternalMsg::CompleteFetchTags)
            .also { dispatch.invoke(it) }
        is TagsSelectEffect.AddNewTag -> run {
            // New tags are sent with id DEFAULT_TAG_CREATE_ID (0), with the typed text as their
            // value.
            val addTag = TagDto(
                id = DEFAULT_TAG_CREATE_ID,
                value = effect.tag,
            )
            tagsSpec.add(addTag).let {
                TagsSelectInternalMsg.CompleteAddNewTag(it)
            }
        }.also { dispatch.invoke(it) }
        TagsSelectEffect.CloseAddNewTag -> onCloseAddNewTag()
        is TagsSelectEffect.OpenNewTag -> onOpenNewTag(effect.serviceId)
        is TagsSelectEffect.SaveTags -> run {
            // Only the ids of the chosen tags are sent for the service. For example, tags with ids
            // 3 and 7 give [3, 7].
            val tagIds = effect.tags.map(TagDto::id)
            tagsSpec.addByCartId(effect.serviceId, tagIds).let {
                TagsSelectInternalMsg.CompleteSaveTags(it)
            }
        }.also { dispatch.invoke(it) }
        is TagsSelectEffect.ResetTags -> run {
            // A reset reuses addByCartId with an empty id list, so the service is sent no tags at
            // all.
            val tagIds = emptyList<Long>()
            tagsSpec.addByCartId(effect.serviceId, tagIds).let {
                TagsSelectInternalMsg.CompleteResetTags(it)
            }
        }.also { dispatch.invoke(it) }
    }
}

private const val DEFAULT_TAG_CREATE_ID = 0L

/*
 * Runs the create-tag screen as a store: UI messages edit the name or request effects, the effect
 * handler carries them out, and internal messages bring the server result back. Save emits
 * CreateTag with the current name. The handler calls tagsSpec.add and dispatches
 * CompletedCreateTag, which marks the operation as success or failure. Back and a successful save
 * both emit Close. Success also refreshes the account's tags, and failure sends a notification.
 */
package com.solvatec.feature.trips.analytic.select.tag.new_tag.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.tags.TagsSpec
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.success
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.getErrorMessage
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import io.github.quarito.monadic.either.Either
import today.solvatec.core.entity_store.stores.AccountTagsStore

/**
 * Fixed id placed in every TagDto that the CreateTag effect sends.
 */
private const val DEFAULT_TAG_CREATE_ID = 0L

/**
 * Each message yields a new state paired with an effect set, built by two separate when
 * expressions over the same message.
 */
internal val createTagExternalUpdate = Update<CreateTagState, CreateTagExternalMsg, CreateTagEffect>(
    { msg, state ->
        when (msg) {
            is CreateTagExternalMsg.NameChanged -> state.copy(name = msg.name)
            // Save and Back leave the state unchanged and act only through their effects.
            CreateTagExternalMsg.Save -> state
            CreateTagExternalMsg.Back -> state
        } to when (msg) {
            is CreateTagExternalMsg.NameChanged -> emptySet()
            // The name is copied into the effect when Save is handled, so edits made while the
            // request runs do not change what is sent.
            CreateTagExternalMsg.Save -> setOf(CreateTagEffect.CreateTag(name = state.name))
            CreateTagExternalMsg.Back -> setOf(
                CreateTagEffect.SendOutputEvent(TripsFeatureScope.CreateTag.CreateTagOutputEvent.Close),
            )
        }
    }
)

/**
 * Failure keeps the screen open and shows getErrorMessage(); success closes it and refreshes the
 * account's tags.
 */
internal val createTagInternalUpdate = Update<CreateTagState, CreateTagInternalMsg, CreateTagEffect>(
    { msg, state ->
        when (msg) {
            is CreateTagInternalMsg.CompletedCreateTag -> when (msg.response) {
                is Either.Left -> state.copy(operation = Operation.failure(Unit))
                is Either.Right -> state.copy(operation = Operation.success(Unit))
            }
        } to when (msg) {
            is CreateTagInternalMsg.CompletedCreateTag -> msg.response.fold(
                leftTransform = {
                    setOf(
                        CreateTagEffect.SendNotification(getErrorMessage()),
                    )
                },
                rightTransform = {
                    setOf(
                        CreateTagEffect.SendOutputEvent(TripsFeatureScope.CreateTag.CreateTagOutputEvent.Close),
                        CreateTagEffect.RefreshTags,
                    )
                },
            )
        }
    },
)

/**
 * Start reuses a restored state or begins with an empty name. The combined update routes each
 * message by its kind and throws for any message that is neither external nor internal.
 */
internal fun createTagStoreParams(
    effectHandler: EffectHandler<CreateTagEffect, CreateTagInternalMsg>,
) = StoreParams<CreateTagState, CreateTagMsg, CreateTagEffect>(
    start = Start { state ->
        (state ?: CreateTagState(name = "")) to emptySet()
    },
    update = Update<CreateTagState, CreateTagMsg, CreateTagEffect> { msg, state ->
        when (msg) {
            is CreateTagExternalMsg -> createTagExternalUpdate(msg, state)
            is CreateTagInternalMsg -> createTagInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

internal fun createTagEffectHandler(
    inAppNotificationService: InAppNotificationService,
    tagsSpec: TagsSpec,
    accountTagsStore: AccountTagsStore,
    output: (TripsFeatureScope.CreateTag.CreateTagOutputEvent) -> Unit,
) = EffectHandler<CreateTagEffect, CreateTagInternalMsg> { effect, dispatch ->
    when (effect) {
        is CreateTagEffect.CreateTag -> {
            // The Either from add is dispatched back unchanged, and createTagInternalUpdate
            // branches on Left or Right.
            val response = tagsSpec.add(TagDto(id = DEFAULT_TAG_CREATE_ID, value = effect.name))
            dispatch(CreateTagInternalMsg.CompletedCreateTag(response))
        }

        is CreateTagEffect.SendOutputEvent -> output(effect.event)
        is CreateTagEffect.SendNotification -> inAppNotificationService.send(effect.event)
        // Emitted only after a successful create, together with Close.
        CreateTagEffect.RefreshTags -> accountTagsStore.forceUpdateSync()
    }
}

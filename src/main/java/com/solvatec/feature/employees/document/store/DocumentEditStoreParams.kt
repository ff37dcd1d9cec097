/*
 * Builds the store parameters for the document editing screen. Start restores a saved state with
 * loading cleared, or builds a fresh one, and in both cases requests observation of input events.
 * Update sends each message to the external or internal update function by its type. The given
 * effect handler runs the effects and feeds internal messages back into the store.
 */
package com.solvatec.feature.employees.document.store

import com.solvatec.feature.employees.common.DocumentModel
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import stg.presentation.resource.ResourceManager

/**
 * In a fresh state, documents fills both the current and the initial lists, so the two start
 * equal.
 */
internal fun documentEditStoreParams(
    detailsType: EmployeesAnalytics.DetailsType,
    documents: List<DocumentModel>,
    resourceManager: ResourceManager,
    effectHandler: EffectHandler<DocumentEditEffect, DocumentEditInternalMsg>,
): StoreParams<DocumentEditState, DocumentEditMsg, DocumentEditEffect> {
    // Both update functions are built once here and serve every message the store handles.
    val externalUpdate = documentEditExternalUpdate(resourceManager)
    val internalUpdate = documentEditInternalUpdate(resourceManager)
    return StoreParams(
        start = Start {
            // При восстановлении сбрасываем флаг загрузки
            val state = it?.copy(loading = false) ?: DocumentEditState(
                detailsType = detailsType,
                documents = documents,
                initialDocuments = documents,

                loadingErrorTitle = null,
                loadingErrorDescription = null,
                loading = false
            )

            // This effect is requested on restored starts too, so a restored screen still receives
            // input events.
            state to setOf(DocumentEditEffect.ObserveInputEvents)
        },
        update = Update { msg, state ->
            when (msg) {
                is DocumentEditExternalMsg -> externalUpdate.invoke(msg, state)
                is DocumentEditInternalMsg -> internalUpdate.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler)
    )
}

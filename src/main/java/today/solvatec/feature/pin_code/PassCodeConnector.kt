/*
 * Builds the public pass code component. Component context and coroutine ownership are delegated
 * to the given context. Store behaviour is delegated to a PassCodeConnectedStore, which wraps the
 * store returned by KeemunComponentConnector, built from PassCodeStoreFactory and the options.
 */
package today.solvatec.feature.pin_code

import today.solvatec.feature.pin_code.passcode.store.PassCodeState
import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import today.solvatec.feature.pin_code.passcode.store.PassCodeMsg
import today.solvatec.feature.pin_code.passcode.store.PassCodeViewState

/**
 * The inner store's view transform and message transform both come from the same params, so one
 * FeatureParams defines the whole feature.
 */
class PassCodeConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<PassCodeState, PassCodeMsg, PassCodeViewState, PassCodeMsg>,
) : KeemunComponentConnector<PassCodeViewState, PassCodeMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<PassCodeViewState, PassCodeMsg> by PassCodeConnectedStore(
        store = KeemunComponentConnector(context, PassCodeStoreFactory(params), options),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

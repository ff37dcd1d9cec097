package today.solvatec.feature.pin_code

import com.arkivanov.decompose.ComponentContext

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.decompose.KeemunComponentConnector

import today.solvatec.feature.pin_code.settings.store.SettingsMsg
import today.solvatec.feature.pin_code.settings.store.SettingsViewState

/**
 * Settings connector: component context, coroutine scope owner and the store
 * built from [featurePropsStore] with its view state and external message transforms.
 */
class SettingsComponentConnector<State : Any>(
    componentContext: ComponentContext,
    startedOptions: KeemunComponentConnector.StartedOptions,
    featurePropsStore: FeatureParams<State, SettingsMsg, SettingsViewState, SettingsMsg>,
) : KeemunComponentConnector<SettingsViewState, SettingsMsg> by KeemunComponentConnector(
    componentContext,
    featurePropsStore,
    startedOptions,
)

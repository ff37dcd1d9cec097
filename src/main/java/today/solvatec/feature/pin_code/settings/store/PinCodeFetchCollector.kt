/*
 * Wraps a store dispatch so that each PinCodeStore value a flow emits goes back into the store as
 * a PinCodeFetched internal message.
 */
package today.solvatec.feature.pin_code.settings.store

import com.solvatec.core.persistent_data.strores.PinCodeStore
import io.github.quarito.keemun.core.Dispatch
import kotlinx.coroutines.flow.FlowCollector

internal class PinCodeFetchCollector(
    private val dispatch: Dispatch<SettingsInternalMsg>
) : FlowCollector<PinCodeStore> {
    override suspend fun emit(value: PinCodeStore) {
        dispatch(SettingsInternalMsg.PinCodeFetched(value))
    }
}

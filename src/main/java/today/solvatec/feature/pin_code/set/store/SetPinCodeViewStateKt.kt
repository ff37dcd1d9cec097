/*
 * Builds a StateTransform that turns the store's SetPinCodeState into SetPinCodeViewState. It
 * copies the error flag and both PIN strings, works out each reset flag from its PIN, and takes
 * the title string from resources according to the mode.
 */
@file:JvmName("SetPinCodeViewStateKt")

package today.solvatec.feature.pin_code.set.store

import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager
import today.solvatec.feature.sw_pin_code.R

fun setPinCodeStateTransform(resourceManager: ResourceManager) =
    object : StateTransform<SetPinCodeState, SetPinCodeViewState> {
        override suspend fun invoke(state: SetPinCodeState): SetPinCodeViewState {
            return with(state) {
                SetPinCodeViewState(
                    isError = error,
                    firstPin = firstPinCode,
                    secondPin = secondPinCode,
                    resetFirstEnable = firstPinCode.isNotEmpty(),
                    resetSecondEnable = secondPinCode.isNotEmpty(),
                    titleFirstScreen = when(mode){
                       SettingMode.SET -> resourceManager.string(R.string.sw_pin_code_think_passcode)
                       SettingMode.CHANGE -> resourceManager.string(R.string.sw_pin_code_make_new)
                    }
                )
            }
        }
    }

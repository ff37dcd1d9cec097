/*
 * Gates the app behind a PIN screen, keeping PIN settings in a DataStore and exposing whether the
 * screen should show as a replayed flow where null means hidden. After attachToActivity and
 * observeActivityLifecycle are both called, stopping the attached activity records the time.
 * Starting it again more than ten minutes later, or for the first time, presents the default
 * config if the PIN is on. Biometric prompts also need an attached activity, held weakly so the
 * service never keeps it alive.
 */
package com.solvatec.core.stores

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.solvatec.core.persistent_data.strores.PinCodeStore
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.minus
import stg.datetime.datetime.now
import stg.presentation.resource.ResourceManager

class PinCodeService(
    private val resourceManager: ResourceManager,
    private val pinCodeData: DataStore<PinCodeStore>,
    private val context: Context,
) {
    /**
     * Stays null until the attached activity first stops, which appOpened treats as an unlimited
     * gap, so the first start prompts when a PIN is on.
     */
    private var lastClosedApp: LocalDateTime? = null
    private val maxWaitingTimeMinutes = 10
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Replay of one gives new collectors the current state at once, and seeding null makes the
     * initial state hidden; present and close return whatever tryEmit reports.
     */
    private val show: MutableSharedFlow<PinCodeConfig?> = MutableSharedFlow<PinCodeConfig?>(replay = 1).also {
        it.tryEmit(null)
    }

    private var _activity = WeakReference<FragmentActivity>(null)

    fun observePinCode(): Flow<PinCodeStore> = pinCodeData.data

    fun observeShow(): SharedFlow<PinCodeConfig?> = show.asSharedFlow()

    fun present(config: PinCodeConfig): Boolean {
        return show.tryEmit(config)
    }

    fun close(): Boolean {
        return show.tryEmit(null)
    }

    /**
     * The write runs asynchronously on the IO scope, so readers may still see the old store right
     * after this returns.
     */
    fun setPinCode(pinCode: String) {
        coroutineScope.launch {
            pinCodeData.updateData {
                it.copy(isOn = true, pinCode = pinCode.hashCode())
            }
        }
    }

    fun clearPinCode() {
        coroutineScope.launch {
            pinCodeData.updateData {
                it.copy(isOn = false, pinCode = null, fingerprintEnable = false)
            }
            // Emitted only after the store update finishes, so the screen closes once the PIN is
            // already cleared.
            show.tryEmit(null)
        }
    }

    fun enableFingerPrint(isEnable: Boolean) {
        coroutineScope.launch {
            pinCodeData.updateData {
                it.copy(fingerprintEnable = isEnable)
            }
        }
    }

    fun attachToActivity(activity: FragmentActivity) {
        _activity = WeakReference(activity)
    }

    private fun detach(activity: Activity) {
        // Clears only when the destroyed activity is the one attached, so an older activity being
        // destroyed cannot drop a newer attachment.
        if (_activity.get() == activity) {
            _activity.clear()
        }
    }

    private fun appClosed() {
        lastClosedApp = LocalDateTime.now()
    }

    private suspend fun appOpened() {
        // Minutes are truncated: stopped at 10:00 and started at 10:09:30 gives 9, which returns
        // early; 10:10:59 gives 10, still no prompt; 10:11 gives 11 and continues.
        val difference =
            lastClosedApp?.let { (LocalDateTime.now() - it).inWholeMinutes }
                ?: Long.MAX_VALUE

        if (difference <= maxWaitingTimeMinutes) return

        val isPinCodeOn = pinCodeData.data.first().isOn

        if (isPinCodeOn) {
            present(getDefaultConfig())
        }
    }

    fun observeActivityLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (_activity.get() == activity) {
                    // Launched on the IO scope because appOpened suspends while reading the
                    // DataStore.
                    coroutineScope.launch {
                        appOpened()
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity == _activity.get()) {
                    appClosed()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                detach(activity)
            }
        })
    }

    fun showFingerPrint(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val activity = _activity.get()
        if (activity == null) return
        // Running in the activity's lifecycleScope ties the prompt to that activity's lifetime;
        // the local keeps it strongly referenced for the block.
        activity.lifecycleScope.launch {
            val executor = ContextCompat.getMainExecutor(context)
            val callback = object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    onSuccess()
                }
                // Called for each rejected attempt while the prompt stays open, so onFailure can
                // run several times in one session.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    onFailure()
                }
            }

            val biometricPrompt = BiometricPrompt(activity, executor, callback)
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(resourceManager.string(R.string.sw_stores_pin_code_authenticate))
                .setNegativeButtonText(resourceManager.string(R.string.sw_stores_pin_code_cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build()
            biometricPrompt.authenticate(promptInfo)
        }
    }

    /**
     * Any result other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, gives
     * false.
     */
    fun isBiometricAvailable(): Boolean {
        val biometricManager = BiometricManager.from(context)
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * The stored fingerprint flag is used only when strong biometrics are available; otherwise
     * that slot is always false and the store is not read.
     */
    private suspend fun getDefaultConfig(): PinCodeConfig {
        val title = resourceManager.string(R.string.sw_stores_pin_code_input_passcode)
        if (!isBiometricAvailable())
            return PinCodeConfig(title, false, true, false, null)

        val pinCodeStore = pinCodeData.data.first()

        return PinCodeConfig(title, false, true, pinCodeStore.fingerprintEnable, null)
    }
}

/*
 * Plays one of four haptic patterns through the system Vibrator service. The instance and
 * companion vibrate methods run the same steps, one with the stored context and one with a passed
 * context. Each fetches the service and returns silently if it is missing or the device has no
 * vibrator. From Android O it plays a VibrationEffect; below that it plays a single buzz measured
 * in milliseconds.
 */
package stg.design.components.wrappers

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.annotation.RequiresApi

/**
 * Вибро-отклик DesignSystem:
 * 1. IMPACT_LIGHT
 * 2. SUCCESS
 * 3. WARNING
 * 4. ERROR
 */
class VibrationManager(private val context: Context) {

    enum class VibrationType {
        SUCCESS,
        WARNING,
        ERROR,
        IMPACT_LIGHT
    }

    fun vibrate(type: VibrationType) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(createVibrationEffect(type))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(createLegacyVibrationDuration(type))
        }
    }

    companion object {
        fun vibrate(context: Context, type: VibrationType) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (!vibrator.hasVibrator()) return

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                vibrator.vibrate(createVibrationEffect(type))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(createLegacyVibrationDuration(type))
            }
        }

        /**
         * Each timing pairs with the amplitude at the same index, and zero amplitudes act as
         * pauses. A repeat index of -1 plays a waveform once. For example, WARNING buzzes 60 ms at
         * full strength, pauses 20 ms, then buzzes 40 ms at 190, for 120 ms in total.
         */
        @RequiresApi(android.os.Build.VERSION_CODES.O)
        private fun createVibrationEffect(type: VibrationType): VibrationEffect {
            return when (type) {
                VibrationType.IMPACT_LIGHT -> VibrationEffect.createOneShot(20, 100)

                VibrationType.SUCCESS -> VibrationEffect.createOneShot(1, 1)

                VibrationType.WARNING -> {
                    val timings = longArrayOf(60, 20, 40)
                    val amplitudes = intArrayOf(255, 0, 190)
                    VibrationEffect.createWaveform(timings, amplitudes, -1)
                }

                VibrationType.ERROR -> {
                    val timings = longArrayOf(40, 20, 40, 20, 60, 20, 30)
                    val amplitudes = intArrayOf(190, 0, 190, 0, 255, 0, 140)
                    VibrationEffect.createWaveform(timings, amplitudes, -1)
                }
            }
        }

        /**
         * Older devices get no amplitude or pattern control, so each type becomes one continuous
         * buzz of this many milliseconds.
         */
        private fun createLegacyVibrationDuration(type: VibrationType): Long {
            return when (type) {
                VibrationType.IMPACT_LIGHT -> 20
                VibrationType.SUCCESS -> 1
                VibrationType.WARNING -> 100
                VibrationType.ERROR -> 200
            }
        }
    }
}

/*
 * Keeps eighteen captured values and, when invoked with a Composer and an Int, passes all of them
 * in declaration order to a static function on SolvatecTime.
 */
package stg.design.components.components.time

import androidx.compose.runtime.Composer
import kotlin.ranges.IntProgression
import kotlin.ranges.IntRange

/**
 * Each field is fixed at construction, so every invocation reuses the same captured values; only
 * the composer and the int change per call.
 */
public class SolvatecTimeExternalSyntheticLambda8(
    private val `f$0`: SolvatecTime,
    private val `f$1`: String,
    private val `f$2`: String,
    private val `f$3`: String,
    private val `f$4`: String,
    private val `f$5`: Int,
    private val `f$6`: Int,
    private val `f$7`: SolvatecTime.MinuteGap,
    private val `f$8`: IntRange,
    private val `f$9`: IntProgression,
    private val `f$10`: Boolean,
    private val `f$11`: Boolean,
    private val `f$12`: Function0<Unit>,
    private val `f$13`: Function2<Int, Int, Unit>,
    private val `f$14`: Function0<Unit>,
    private val `f$15`: Int,
    private val `f$16`: Int,
    private val `f$17`: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The order must match the target's parameters exactly: f$0 through f$17 first, then the
        // composer and the int last.
        SolvatecTime.`$r8$lambda$_yJhfE2_dB928T13iTfvmXsjeTQ`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`,
            `f$5`, `f$6`, `f$7`, `f$8`, `f$9`,
            `f$10`, `f$11`, `f$12`, `f$13`, `f$14`,
            `f$15`, `f$16`, `f$17`, p1, p2,
        )
    }
}

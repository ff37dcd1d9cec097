/*
 * Holds every argument of one search screen call so Compose can run it again later: invoke
 * forwards the captured state, the eleven callbacks and both change-flag ints, together with the
 * composer and force value given at call time, to searchUiLambda0 and returns its result.
 */
package today.solvatec.air_search.search.ui

import androidx.compose.runtime.Composer
import today.solvatec.air_search.search.store.SearchViewState

// Restart lambda: re-runs the search screen with the captured arguments and change flags.
class SearchUiLambda0(
    val state: SearchViewState,
    val callback1: () -> Unit,
    val callback2: (Any?, Any?) -> Unit,
    val callback3: (Any?) -> Unit,
    val callback4: (Any?) -> Unit,
    val callback5: (Any?) -> Unit,
    val callback6: () -> Unit,
    val callback7: (Any?) -> Unit,
    val callback8: (Any?, Any?) -> Unit,
    val callback9: (Any?, Any?, Any?) -> Unit,
    val callback10: () -> Unit,
    val callback11: (Any?) -> Unit,
    val changed: Int,
    val changed1: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Only composer and force come from the caller; changed and changed1 stay at the values captured
   * when this object was built.
   */
  public override fun invoke(composer: Composer, force: Int): Unit {
    val result = searchUiLambda0(
        state,
        callback1,
        callback2,
        callback3,
        callback4,
        callback5,
        callback6,
        callback7,
        callback8,
        callback9,
        callback10,
        callback11,
        changed,
        changed1,
        composer,
        force,
    )
    return result
  }
}

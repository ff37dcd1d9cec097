/*
 * Recognises a sequence of finger counts within one touch gesture. Each pointer-down or pointer-up
 * event updates the set of active pointer ids, and the set's size is compared with the next
 * expected count. A mismatch restarts the sequence; a full match fires the callback and starts
 * over.
 */
package com.solvatec.utils

import android.view.MotionEvent

class TouchPointerPatternChecker(
    private val pointerCountPattern: List<Int>,
    private val onPatternRecognized: () -> Unit
) {

    private var patternIndex: Int = 0
    private val pointers: MutableSet<Int> = mutableSetOf()

    fun dispatchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // ACTION_DOWN opens a new gesture, so state left over from the previous gesture is
                // discarded.
                pointers.clear()
                patternIndex = 0
                pointers.add(event.getPointerId(event.actionIndex))
                checkPattern()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointers.add(event.getPointerId(event.actionIndex))
                checkPattern()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                pointers.remove(event.getPointerId(event.actionIndex))
                checkPattern()
            }
        }
    }

    private fun checkPattern() {
        // The pattern must not be empty, or indexing fails. For example, with [1,2,1], down,
        // pointer-down and pointer-up give sizes 1, 2 and 1, which fires the callback. A mismatch
        // resets to step 0 without retesting the current size against it.
        if (pointerCountPattern[patternIndex] == pointers.size) {
            patternIndex += 1
            if (patternIndex == pointerCountPattern.size) {
                patternIndex = 0
                onPatternRecognized()
            }
        } else {
            patternIndex = 0
        }
    }
}

/*
 * Synthesises a four-finger gesture and dispatches it straight to the activity. The expected
 * result is the debug panel, whose User page must show the signed-in e-mail.
 */
package com.solvatec.shell

import android.os.SystemClock
import android.view.MotionEvent
import com.solvatec.StartedApp
import org.junit.Test

/**
 * Four fingers put down one after another (1, 2, 3, 4 pointers) open the debug panel,
 * whose User page shows the signed-in account and its tokens.
 */
class DebugPanelTest : StartedApp() {
    @Test
    fun `the four-finger pattern opens the debug panel with the signed-in user`() {
        app.signIn()

        // One down time is shared by all four events, making them one gesture.
        val downTime = SystemClock.uptimeMillis()
        // Pointer ids 0 to 3, each a finger.
        val properties = (0 until 4).map { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // The four touch points lie on one row at x = 40, 100, 160 and 220, all at y = 300.
        val coordinates = (0 until 4).map { MotionEvent.PointerCoords().apply { x = 40f + 60f * it; y = 300f } }
        (1..4).forEach { count ->
            val action = if (count == 1) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_POINTER_DOWN or ((count - 1) shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
            // The first event is ACTION_DOWN with one pointer. After that each event adds a
            // finger. With count = 3, the action is ACTION_POINTER_DOWN with index 2 shifted into
            // the pointer-index bits, marking the third pointer as the new one.
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties.take(count).toTypedArray(),
                coordinates.take(count).toTypedArray(), 0, 0, 1f, 1f, 0, 0, 0, 0)
            app.activity.get().dispatchTouchEvent(event)
            // Each event is recycled after dispatch, since obtain() hands out pooled instances.
            event.recycle()
        }

        app.waitFor("Debug panel")
        app.tap("User")
        val user = app.waitFor("Company name")
        assert("anna.petrova@example.com" in user) { "no signed-in user in $user" }
    }
}

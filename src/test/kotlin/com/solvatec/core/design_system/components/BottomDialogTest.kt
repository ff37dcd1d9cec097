/*
 * Shows BottomDialog, with closing on outside taps enabled, inside a bare activity. It taps the
 * text inside the sheet and checks that the dismiss callback never ran.
 */
package com.solvatec.core.design_system.components

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solvatec.core.design_system.SolvatecTheme
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A bottom dialog that closes on a tap around its sheet stays open on a tap on the sheet itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BottomDialogTest {
    /**
     * The empty rule attaches to whatever activity the test starts, here one built by Robolectric
     * and filled with setContent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun `a tap on the text of the sheet keeps the dialog open`() {
        var dismissed = false
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            SolvatecTheme {
                // With closeOnClickToEmptyArea true, a tap can dismiss the dialog, so a tap on the
                // content must not be taken as one.
                BottomDialog(onDismissRequest = { dismissed = true }, closeOnClickToEmptyArea = true) {
                    Text("The report was sent for approval")
                }
            }
        }

        // The unmerged tree finds the Text node itself, so the click lands on the text rather than
        // on a merged parent.
        compose.onNodeWithText("The report was sent for approval", useUnmergedTree = true).performClick()
        // This lets the click and any dismiss it triggers finish before the flag is read.
        compose.waitForIdle()

        assertFalse("the dialog was dismissed", dismissed)
    }
}

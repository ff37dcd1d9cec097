/*
 * Drives the app from JVM tests through Robolectric and the Compose test rule. launch builds
 * RootActivity from the manifest's launcher intent, and every later step reads the screen as a
 * flat list of texts from the semantics trees. Waiting is done by polling: each round moves the
 * main looper and the Compose clock forward 200 ms, then reads the texts again. After a wall-clock
 * deadline it throws an AssertionError that includes the last screen. prepareDevice must run
 * before the Application exists, because it installs the key store and sets the backend URL
 * property.
 */
package com.solvatec

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.solvatec.presentation.screens.root.RootActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.ServerSocket
import java.time.Duration

/**
 * Starts the app as its launcher would, against the backend stand-in on loopback, and reads what
 * its screen shows. The backend's address reaches the app through the setting that BuildConfig
 * reads, so start the backend before the Application is created.
 */
class AppDriver(private val compose: ComposeTestRule) {
    /**
     * This is set only by launch; reading it before launch throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: ActivityController<RootActivity>

    /** The launcher intent of the manifest opens RootActivity. */
    fun launch() {
        val application = RuntimeEnvironment.getApplication()
        // The !! throws here if the package declares no launcher activity.
        val intent: Intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        // setup() moves the activity through create, start and resume, so its first composition
        // exists when launch returns.
        activity = Robolectric.buildActivity(RootActivity::class.java, intent).setup()
    }

    /** Launches the app and signs in; returns once the home tabs show. */
    fun signIn(email: String = "anna.petrova@example.com", password: String = "Travel-2024") {
        launch()
        // Waiting for the label before typing makes sure the text fields exist when fillIn looks
        // them up by index.
        waitFor("Sign in")
        fillIn(email, password, button = "Sign in")
        waitFor("Profile")
    }

    /** Every text on the screen, top to bottom. */
    fun texts(): List<String> = compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false)
        .flatMap { collect(it) }

    /**
     * Depth-first in tree order: each node's Text entries come first, then its EditableText if it
     * has one, then its children. That tree order is what texts() calls top to bottom.
     */
    private fun collect(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }) +
            node.children.flatMap { collect(it) }

    /** Lets the app run (its main thread and its network calls) until the screen shows [text]. */
    fun waitFor(text: String, seconds: Long = 30, onScreen: (List<String>) -> Unit = {}): List<String> {
        // The deadline is wall-clock time, so the default allows 30 real seconds whatever app time
        // passes in the rounds.
        val end = System.currentTimeMillis() + seconds * 1000
        var last = emptyList<String>()
        while (System.currentTimeMillis() < end) {
            letTimePass()
            val now = texts()
            // onScreen runs only when the list differs from the previous round, so each distinct
            // screen is reported once.
            if (now != last) onScreen(now)
            last = now
            // This is a substring match, so waiting for "Sign in" is also satisfied by a text such
            // as "Sign in with SSO".
            if (now.any { it.contains(text) }) return now
            // The real sleep gives threads outside the looper, such as network calls, time to
            // progress between rounds.
            Thread.sleep(50)
        }
        throw AssertionError("\"$text\" did not show; the screen shows $last")
    }

    /**
     * Lets 200 ms pass for the app: its main thread's clock and Compose's clock. Compose's test
     * clock moves by itself only while there are frames to draw, so a coroutine's delay in a
     * screen (a sheet closes after its exit animation's delay) would otherwise wait without end.
     */
    private fun letTimePass() {
        // The looper is idled before the Compose clock moves, so main-thread messages posted
        // during the last round run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        compose.mainClock.advanceTimeBy(200)
    }

    /** Lets the app run until the screen no longer shows [text] (a sheet or dialog closed). */
    fun waitForGone(text: String, seconds: Long = 30): List<String> {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            letTimePass()
            val now = texts()
            if (now.none { it.contains(text) }) return now
            Thread.sleep(50)
        }
        // The texts are read again for the message, so the error shows the screen as it was at the
        // deadline.
        throw AssertionError("\"$text\" still shows; the screen shows ${texts()}")
    }

    /**
     * Opens Profile → Approvals and returns its texts once [text] shows there. An approver's
     * profile shimmers its balance placeholder without end, so Compose never idles there and its
     * clock is stepped by hand until the inbox shows.
     */
    fun openApprovals(text: String): List<String> {
        // Auto-advance stays off until stepUntil finds the text, and only then is it set back to
        // true.
        compose.mainClock.autoAdvance = false
        tap("Profile")
        stepUntil("Approvals")
        // The OnClick action is invoked directly instead of injecting a touch, so the tap does not
        // depend on the node's bounds during animation.
        compose.onAllNodes(hasText("Approvals") and hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        return stepUntil(text).also { compose.mainClock.autoAdvance = true }
    }

    /**
     * At most 100 rounds of 200 ms of Compose time, which is 20 s of app time. The 100 ms sleeps
     * add at least 10 real seconds before it gives up.
     */
    private fun stepUntil(text: String): List<String> {
        repeat(100) {
            compose.mainClock.advanceTimeBy(200)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (texts().any { text in it }) {
                // Lets the screen's layout settle (the balance card animates its size) before a tap.
                compose.mainClock.advanceTimeBy(1000)
                return texts()
            }
            Thread.sleep(100)
        }
        throw AssertionError("\"$text\" did not show; the screen shows ${texts()}")
    }

    /** Taps what shows [text]. */
    fun tap(text: String) {
        // !hasSetTextAction skips text fields whose value matches, and onFirst takes the first
        // match in tree order.
        compose.onAllNodes(hasText(text) and !hasSetTextAction()).onFirst().performClick()
    }

    /** Scrolls to what shows [text] and taps the icon (a clickable without a text) in its row, e.g. a section's edit icon. */
    fun tapIconBeside(text: String) {
        val label = compose.onAllNodes(hasText(text)).onFirst()
        label.performScrollTo()
        val row = label.fetchSemanticsNode().boundsInRoot
        val icons = compose.onAllNodes(androidx.compose.ui.test.hasClickAction() and androidx.compose.ui.test.SemanticsMatcher("no text") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.EditableText !in it.config
        })
        // A clickable counts as beside the label when the vertical spans overlap. For a label from
        // 100 to 140, an icon from 110 to 134 matches, but one from 140 to 180 does not, because
        // 140 is not less than 140. The first overlap in tree order wins.
        val index = icons.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top < row.bottom && it.boundsInRoot.bottom > row.top }
        if (index < 0) throw AssertionError("no icon beside \"$text\"")
        // The index comes from the same collection that is clicked here, so it refers to the same
        // node.
        icons[index].performClick()
    }

    /** Scrolls what shows [text] into view (a long form or list), then taps it. */
    fun tapScrolled(text: String) {
        // performScrollTo needs a scrollable ancestor, and it fails when the node has none.
        compose.onAllNodes(hasText(text) and !hasSetTextAction()).onFirst().performScrollTo().performClick()
    }

    /** Types into the text fields in their order on the screen, then taps [button]. */
    fun fillIn(vararg values: String, button: String) {
        // Each value goes to the field at the same position in tree order. Fields after the last
        // value keep their text.
        values.forEachIndexed { index, value -> compose.onAllNodes(hasSetTextAction())[index].performTextReplacement(value) }
        // onNode expects exactly one match, so a button text that appears twice outside text
        // fields fails the click.
        compose.onNode(hasText(button) and !hasSetTextAction()).performClick()
    }

    companion object {
        /**
         * Before the Application is created (call it from @BeforeClass, which runs before
         * Robolectric loads the app): installs the device's key store and points the app's setting
         * at a free port of loopback, which it returns for the backend.
         */
        fun prepareDevice(): Int {
            DeviceKeyStore.install()
            printUncaughtExceptions()
            // Port 0 makes the OS pick a free port. The socket is closed at once so the backend
            // can bind that port later.
            val port = ServerSocket(0).use { it.localPort }
            // The trailing slash is part of the URL the app receives as its base.
            System.setProperty("solvatec.backend.url", "http://127.0.0.1:$port/")
            return port
        }

        /**
         * The host's handler of uncaught exceptions, which Robolectric doesn't set: it prints the
         * exception. Without one, Crashlytics ends the whole JVM. Install it before Firebase starts.
         */
        fun printUncaughtExceptions() = Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught in $thread")
            // The handler only prints and does not rethrow, so the failing thread ends while the
            // JVM and the test run go on.
            error.printStackTrace()
        }
    }
}

/*
 * Robolectric tests that place single design-system components in a bare ComponentActivity wrapped
 * in SolvatecTheme and check them through Compose semantics. show() sets up the activity before
 * setting its content, and the empty compose rule then finds that content without owning an
 * activity. The checks cover text presence, vertical and horizontal placement read from unclipped
 * bounds, a pixel of a natively drawn bitmap, and the index a swipe picker reports.
 */
package stg.design.components

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stg.design.components.components.cards.MiniCardModel
import stg.design.components.components.cards.SolvatecCards
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SearchAreaItem
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.layouts.VerticalSwipePicker

/**
 * Design-system components set on their own, with the app's theme.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DesignComponentsTest {
    /**
     * The empty rule starts no activity of its own; each test creates one through show().
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
            setContent { SolvatecTheme { content() } }
        }

    @Test
    fun `a mini card shows its employees`() {
        show { SolvatecCards.Minicard(employees = listOf(MiniCardModel.Employee("Petrov P.P."))) }

        // The unmerged tree is searched so a text inside a card that merges its children's
        // semantics is still found as its own node.
        compose.onNodeWithText("Petrov P.P.", useUnmergedTree = true).assertExists()
    }

    @Test
    fun `a radio item shows its sub header above the title and its subtitle below`() {
        show { SolvatecListItem.Radio(title = "Economy", description = "Cabin", subtitle = "Hand luggage only", onClick = {}) }

        fun top(text: String) = compose.onNodeWithText(text, useUnmergedTree = true).getUnclippedBoundsInRoot().top
        // Tops are root-relative, so a smaller top means higher on the screen.
        assertTrue("the sub header is not above the title", top("Cabin") < top("Economy"))
        assertTrue("the subtitle is not below the title", top("Hand luggage only") > top("Economy"))
    }

    /**
     * Native graphics mode makes view.draw paint real pixels into the bitmap, which the pixel
     * check needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun `a large top bar shows its divider along its bottom edge`() {
        val screen = show { SolvatecTopBars.Large(title = "Cart", modifier = Modifier.testTag("bar")) }

        // boundsInRoot is in pixels from the Compose root view, the content's child drawn below,
        // so its values index the bitmap directly.
        val bar = compose.onNodeWithTag("bar").fetchSemanticsNode().boundsInRoot
        val view = screen.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // The bottom edge is exclusive, so bottom - 1 is the last pixel row still inside the bar,
        // sampled at its horizontal centre.
        assertNotEquals("the bar's bottom edge is white", Color.WHITE, image.getPixel(bar.center.x.toInt(), bar.bottom.toInt() - 1))
    }

    /**
     * Silences deprecation warnings raised by the calls in this test.
     */
    @Suppress("DEPRECATION")
    @Test
    fun `a search area item with an icon shows the icon before its title`() {
        show {
            SolvatecSearch.SearchArea(
                query = "",
                items = listOf(SearchAreaItem(title = "Kazan", subtitle = null, icon = R.drawable.pin)),
                headerTitle = null,
                onItemIndexClick = {},
            )
        }

        val left = compose.onNodeWithText("Kazan", useUnmergedTree = true).getUnclippedBoundsInRoot().left
        // The title must start more than 40dp from the root's left edge, leaving room for the
        // icon.
        assertTrue("the title starts at $left, with no icon before it", left > 40.dp)
    }

    /**
     * At xxhdpi (density 3) a 44dp item is 132px, so the 30px offset is under a quarter of an item
     * and item 0 stays nearest; at density 1 the same 30px would be past half of a 44px item.
     */
    @Config(qualifiers = "xxhdpi")
    @Test
    fun `a picker scrolled a little past an item keeps that item selected`() {
        // -1 stays if the picker never reports a selection, which fails the check.
        var selected = -1
        val state = LazyListState(firstVisibleItemIndex = 0, firstVisibleItemScrollOffset = 30)
        show {
            VerticalSwipePicker(
                itemHeight = 44.dp,
                state = state,
                onSelectedIndexChange = { selected = it },
                onScrollingStopped = {},
            ) {
                items(10) { Text("Item $it", Modifier.height(44.dp)) }
            }
        }
        // Waits for composition and any settling scroll to finish before the reported index is
        // read.
        compose.waitForIdle()

        assertEquals(0, selected)
    }
}

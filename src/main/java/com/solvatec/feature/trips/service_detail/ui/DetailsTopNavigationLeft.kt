/*
 * Shows the service context menu in a top bar row and keeps its open or closed state across
 * recompositions. invoke first remembers a Boolean state. Only when the view state has
 * contextMenuValues does it build cached click lambdas and pass them, with the current open flag,
 * to ServiceContextMenuWrapper. Toggling flips the flag and then calls onOpenContext. Each menu
 * item (share, download, refund, add air service, change) first closes the menu and then runs its
 * action, while the close lambda only clears the flag. The companion helpers hold these state
 * changes, so every lambda uses the same logic.
 */
package com.solvatec.feature.trips.service_detail.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.solvatec.feature.trips.common.ui.context_menu.ServiceContextMenuWrapper
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState

internal class DetailsTopNavigationLeft(private val state: ServiceDetailViewState, private val onOpenContext: () -> Unit, private val onShare: () -> Unit, private val onDownload: () -> Unit, private val onRefund: () -> Unit, private val onAddServiceAir: () -> Unit, private val onChange: () -> Unit) : Function3<RowScope, Composer, Int, Unit> {
    /**
     * The body is skipped only when the changed flags mark the inputs as unchanged and the
     * composer is skipping; otherwise it recomposes fully.
     */
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {if ((changed and 0x11) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) traceEventStart(-1549441149, changed, -1, "com.solvatec.feature.trips.service_detail.ui.DetailsContent.<anonymous>.<anonymous> (ServiceDetailUi.kt:127)")
      // Whether the context menu is expanded, kept across recompositions
      composer.startReplaceGroup(-1054060111)
      var rememberedMenuOpen = composer.rememberedValue()
      // Composer.Empty marks the first composition at this position. The state object is created
      // once and stored, and the same object comes back on later passes, so the open flag survives
      // recomposition.
      if (rememberedMenuOpen === Composer.Empty) {
        rememberedMenuOpen = mutableStateOf(false)
        composer.updateRememberedValue(rememberedMenuOpen)
      }
      @Suppress("UNCHECKED_CAST")
      val menuOpen = rememberedMenuOpen as MutableState<Boolean>
      composer.endReplaceGroup()
      val values = state.contextMenuValues
      // With null contextMenuValues nothing is emitted. The remembered flag above sits outside
      // this check, though, so it keeps its last value until the menu shows again.
      if (values != null) {
        val onToggleContext = onOpenContext
        val shareAction = onShare
        val downloadAction = onDownload
        val refundAction = onRefund
        val addServiceAirAction = onAddServiceAir
        val changeAction = onChange
        // Reading the state value during composition subscribes this scope to it, so a toggle or
        // close triggers recomposition with the new flag.
        val isMenuOpen = isOpen(menuOpen)

        composer.startReplaceGroup(1213373536)
        // The toggle lambda is rebuilt only when onToggleContext differs from the last
        // composition; otherwise the stored lambda is reused and the menu sees the same callback
        // instance.
        val toggleChanged = composer.changed(onToggleContext)
        var rememberedToggle = composer.rememberedValue()
        if (toggleChanged || rememberedToggle === Composer.Empty) {
          rememberedToggle = { toggleAndInvoke(onToggleContext, menuOpen) }
          composer.updateRememberedValue(rememberedToggle)
        }
        @Suppress("UNCHECKED_CAST")
        val toggleMenu = rememberedToggle as () -> Unit
        composer.endReplaceGroup()

        // The close lambda captures only the remembered state, which never changes, so it is
        // created once and never rebuilt.
        composer.startReplaceGroup(1213358697)
        var rememberedClose = composer.rememberedValue()
        if (rememberedClose === Composer.Empty) {
          rememberedClose = { setOpen(menuOpen, false) }
          composer.updateRememberedValue(rememberedClose)
        }
        @Suppress("UNCHECKED_CAST")
        val closeMenu = rememberedClose as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(1213342319)
        // Share, download, refund, add-air and change all follow this pattern: each lambda is
        // rebuilt only when its own action changes. These groups must run in the same order on
        // every pass, because remembered values are matched by their position in the composition.
        val shareChanged = composer.changed(shareAction)
        var rememberedShare = composer.rememberedValue()
        if (shareChanged || rememberedShare === Composer.Empty) {
          rememberedShare = { closeAndInvoke(shareAction, menuOpen) }
          composer.updateRememberedValue(rememberedShare)
        }
        @Suppress("UNCHECKED_CAST")
        val shareFromMenu = rememberedShare as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(1213353298)
        val downloadChanged = composer.changed(downloadAction)
        var rememberedDownload = composer.rememberedValue()
        if (downloadChanged || rememberedDownload === Composer.Empty) {
          rememberedDownload = { closeAndInvoke(downloadAction, menuOpen) }
          composer.updateRememberedValue(rememberedDownload)
        }
        @Suppress("UNCHECKED_CAST")
        val downloadFromMenu = rememberedDownload as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(1213347760)
        val refundChanged = composer.changed(refundAction)
        var rememberedRefund = composer.rememberedValue()
        if (refundChanged || rememberedRefund === Composer.Empty) {
          rememberedRefund = { closeAndInvoke(refundAction, menuOpen) }
          composer.updateRememberedValue(rememberedRefund)
        }
        @Suppress("UNCHECKED_CAST")
        val refundFromMenu = rememberedRefund as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(1213366583)
        val addServiceAirChanged = composer.changed(addServiceAirAction)
        var rememberedAddServiceAir = composer.rememberedValue()
        if (addServiceAirChanged || rememberedAddServiceAir === Composer.Empty) {
          rememberedAddServiceAir = { closeAndInvoke(addServiceAirAction, menuOpen) }
          composer.updateRememberedValue(rememberedAddServiceAir)
        }
        @Suppress("UNCHECKED_CAST")
        val addServiceAirFromMenu = rememberedAddServiceAir as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(1213360976)
        val changeChanged = composer.changed(changeAction)
        var rememberedChange = composer.rememberedValue()
        if (changeChanged || rememberedChange === Composer.Empty) {
          rememberedChange = { closeAndInvoke(changeAction, menuOpen) }
          composer.updateRememberedValue(rememberedChange)
        }
        @Suppress("UNCHECKED_CAST")
        val changeFromMenu = rememberedChange as () -> Unit
        composer.endReplaceGroup()

        // The menu receives the values, the open flag read above, then toggle, close and the five
        // item callbacks in this order.
        ServiceContextMenuWrapper(values, isMenuOpen, toggleMenu, closeMenu, shareFromMenu, downloadFromMenu, refundFromMenu, addServiceAirFromMenu, changeFromMenu, null, composer, 3072, 0x200)
      }
      if (isTraceInProgress()) traceEventEnd()
    }
    }

    private companion object {
        fun isOpen(menuOpen: MutableState<Boolean>): Boolean = menuOpen.value

        fun setOpen(menuOpen: MutableState<Boolean>, open: Boolean) {
            menuOpen.value = open
        }

        /**
         * The flag flips before the action runs, so a closed menu becomes open first and only then
         * does onOpenContext fire.
         */
        fun toggleAndInvoke(action: () -> Unit, menuOpen: MutableState<Boolean>) {
            setOpen(menuOpen, !isOpen(menuOpen))
            action()
        }

        /**
         * The flag is cleared before the action runs, so the menu stays closed even if the action
         * throws.
         */
        fun closeAndInvoke(action: () -> Unit, menuOpen: MutableState<Boolean>) {
            setOpen(menuOpen, false)
            action()
        }
    }
}

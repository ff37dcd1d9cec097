/*
 * Draws a service row's clickable "more" icon, followed by a TripContextMenu whose expanded flag
 * compares contextOpenedId with service.id. Each menu callback is a lambda kept in the composition
 * and rebuilt only when a captured input changes, so the same instance survives otherwise. Tapping
 * the icon reports service.id to onOpenContext. The rename, expense download, plan download and
 * click entries pass the service data to their callback and then call onCloseContext.
 */
package com.solvatec.feature.trips.list.ui

import androidx.compose.foundation.clickable
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.solvatec.feature.trips.common.ui.Service
import com.solvatec.feature.trips.common.ui.context_menu.TripContextMenu
import com.solvatec.feature.trips.list.store.ListViewState

import stg.design.components.R

// "More" icon of a service row together with its context menu.
private class ServiceContextMenuContent(
    private val onOpenContext: Function1<Long, Unit>,
    private val service: Service,
    private val contextOpenedId: Long?,
    private val trip: ListViewState.Content.Loaded.Page.Content.Loaded.TripView,
    private val onCloseContext: Function0<Unit>,
    private val onRename: Function2<Long, String, Unit>,
    private val onDownloadExpense: Function1<Long, Unit>,
    private val onDownloadPlan: Function1<Long, Unit>,
    private val onClick: Function1<Long, Unit>,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The body runs unless the low two bits of changed equal 2 while the composer can skip.
        // For example, changed = 2 while skipping goes to skipToGroupEnd, but changed = 0 or 3
        // draws.
        if ((changed and 0b0011) != 2 || !composer.skipping) {
            val painter = painterResource(R.drawable.more, composer, 0)
            composer.startReplaceGroup(-315133711)
            // Boolean or evaluates both changed calls, so each stored comparison value is updated
            // even when the first already reports a change.
            val openContextChanged = composer.changed(onOpenContext) or composer.changed(service)
            // Stored values are read by position in the composition, so these remember blocks must
            // run in the same order on every pass. Empty means nothing is stored yet, as on the
            // first composition.
            var openContextAction = composer.rememberedValue()
            if (openContextChanged || openContextAction === Composer.Companion.Empty) {
                // ServiceClickAction binds this service, so a tap on the icon reports service.id
                // to onOpenContext.
                openContextAction = ServiceClickAction(onOpenContext, service)
                composer.updateRememberedValue(openContextAction)
            }
            composer.endReplaceGroup()
            Icon(
                painter,
                null,
                Modifier.clickable(onClick = openContextAction as Function0<Unit>),
                composer,
                48,
                8,
            )
            val serviceId = service.id
            // The menu is expanded only for the service whose context is open
            val rename = contextOpenedId == serviceId
            val isExpenseAvailable = trip.isExpenseAvailable
            val isPendingPlan = trip.isPlanAvailable
            composer.startReplaceGroup(-315121715)
            // Keyed only on onCloseContext, because this lambda captures nothing else.
            val closeContextChanged = composer.changed(onCloseContext)
            var closeContextAction = composer.rememberedValue()
            if (closeContextChanged || closeContextAction === Composer.Companion.Empty) {
                closeContextAction = {
                    onCloseContext()
                }
                composer.updateRememberedValue(closeContextAction)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-315107877)
            // onCloseContext is part of the key because the lambda calls it after onRename.
            // Without it, a kept lambda could call an outdated close callback.
            val renameChanged =
                composer.changed(onRename) or composer.changed(service) or composer.changed(onCloseContext)
            var renameAction = composer.rememberedValue()
            if (renameChanged || renameAction === Composer.Companion.Empty) {
                // Passes the current id and title first, then calls onCloseContext, so the
                // callback runs before the close.
                renameAction = {
                    onRename(service.id, service.title)
                    onCloseContext()
                }
                composer.updateRememberedValue(renameAction)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-315099302)
            val downloadExpenseChanged =
                composer.changed(onDownloadExpense) or composer.changed(service) or composer.changed(onCloseContext)
            var downloadExpenseAction = composer.rememberedValue()
            if (downloadExpenseChanged || downloadExpenseAction === Composer.Companion.Empty) {
                downloadExpenseAction = {
                    onDownloadExpense(service.id)
                    onCloseContext()
                }
                composer.updateRememberedValue(downloadExpenseAction)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-315090857)
            val downloadPlanChanged =
                composer.changed(onDownloadPlan) or composer.changed(service) or composer.changed(onCloseContext)
            var downloadPlanAction = composer.rememberedValue()
            if (downloadPlanChanged || downloadPlanAction === Composer.Companion.Empty) {
                downloadPlanAction = {
                    onDownloadPlan(service.id)
                    onCloseContext()
                }
                composer.updateRememberedValue(downloadPlanAction)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-315115824)
            val clickChanged =
                composer.changed(onClick) or composer.changed(service) or composer.changed(onCloseContext)
            var clickAction = composer.rememberedValue()
            if (clickChanged || clickAction === Composer.Companion.Empty) {
                clickAction = {
                    onClick(service.id)
                    onCloseContext()
                }
                composer.updateRememberedValue(clickAction)
            }
            composer.endReplaceGroup()
            // Arguments are positional. The unchecked casts hold because each of these remembered
            // slots is written only with a no-argument lambda or a ServiceClickAction.
            TripContextMenu(
                rename,
                closeContextAction as Function0<Unit>,
                renameAction as Function0<Unit>,
                downloadExpenseAction as Function0<Unit>,
                downloadPlanAction as Function0<Unit>,
                isExpenseAvailable,
                isPendingPlan,
                clickAction as Function0<Unit>,
                composer,
                0,
                0,
            )
        } else {
            // Keeps this group's previous output without evaluating the painter, the lambdas or
            // the menu.
            composer.skipToGroupEnd()
        }
    }
}

/*
 * Turns each employee-selection effect into work and reports the outcome as internal messages.
 * Observe and fetch effects collect store flows and dispatch a message for every emission, so they
 * keep running while those flows emit. Save, set and add effects make one network call each and
 * dispatch its result unchanged. The remaining effects either pass an event to the output callback
 * or ask the booking store to refresh projects, without dispatching anything.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.projects.ProjectSpec
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

public fun selectEmployeeEffectHandler(
    bookingNetwork: CartSpec,
    bookingStore: BookingStore,
    projectSpec: ProjectSpec,
    accountStore: AccountStore,
    output: (SelectEmployeeOutputEvent) -> Unit,
): EffectHandler<SelectEmployeeEffect, InternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // Each account emission is wrapped in AccountInfoData before it is dispatched, so the
        // update never sees the raw store value.
        SelectEmployeeEffect.ObserveAccountHeaders -> accountStore.observe()
            .map { AccountInfoData(it) }
            .collect { dispatch(InternalMsg.UpdateAccountHeaders(it)) }

        SelectEmployeeEffect.ObserveProjects -> bookingStore.bookingInfoFlow.collect {
            dispatch(InternalMsg.ProjectsChanged(it.projects, it.projectOperation))
        }

        is SelectEmployeeEffect.FetchItem -> bookingStore.dataStateFlow.collect { data ->
            // The match from the last booking that contains the item wins.
            val items = data.booking.operation
                .successOrNull()
                ?.booking
                ?.mapNotNull { booking -> booking.items.firstOrNull { item -> item.id == effect.id } }
                ?.lastOrNull()

            // If the operation is not a success, or no booking holds the id, nothing is dispatched
            // and the state keeps its earlier item; with bookings 1 and 3 of three holding it,
            // booking 3's copy is saved.
            if (items != null) dispatch(InternalMsg.SaveItem(items))
        }

        is SelectEmployeeEffect.SaveEmployeeInformation -> {
            val result = bookingNetwork.addEmployeeInformation(
                cartItemId = effect.cartItemId,
                employeeId = effect.employeeId,
                body = effect.body,
            )
            // Employee details and project assignment (below) report through the same message, so
            // the update handles both results alike.
            dispatch(InternalMsg.CompleteChangeEmployeeInfo(result))
        }

        is SelectEmployeeEffect.SetProject -> {
            val result = bookingNetwork.addEmployeeProject(
                cartItemId = effect.cartItemId,
                employeeId = effect.employeeId,
                projectId = effect.projectId,
            )
            dispatch(InternalMsg.CompleteChangeEmployeeInfo(result))
        }

        is SelectEmployeeEffect.AddProject -> {
            val result = projectSpec.add(body = effect.project)
            // The add result goes out whether it succeeded or failed; the update decides what to
            // do with it.
            dispatch(InternalMsg.CompletedAddProject(result))
        }

        is SelectEmployeeEffect.SendOutputEvent -> output(effect.event)
        SelectEmployeeEffect.UpdateProjects -> bookingStore.refreshProjects()
    }
}

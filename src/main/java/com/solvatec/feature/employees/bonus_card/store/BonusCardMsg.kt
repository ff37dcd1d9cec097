/*
 * Root message type that the store's update splits into external and internal handlers.
 */
package com.solvatec.feature.employees.bonus_card.store

sealed interface BonusCardMsg

/*
 * Root message type of the debug panel store, split by update into external and internal kinds.
 */
package com.solvatec.feature.debug_panel.main.store

sealed interface DebugPanelMsg

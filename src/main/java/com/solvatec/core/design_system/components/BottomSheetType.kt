/*
 * Choice between two bottom sheet kinds: FULL and WRAP.
 */
package com.solvatec.core.design_system.components

enum class BottomSheetType {
    FULL,
    WRAP
}

/*
 * Lists three scroll targets: CHECK_IN, CHECK_OUT and CHECK_NULL.
 */
package com.solvatec.core.design_system.components

enum class ScrollToItem {
    CHECK_IN,
    CHECK_OUT,
    CHECK_NULL,
}

/*
 * Whether the screen handles a report being created or edited.
 */
package com.solvatec.expense_files.internal.feature

enum class Mode {
    Create,
    Edit,
}

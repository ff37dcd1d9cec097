/*
 * Stack transform that removes the last screen, but leaves stacks of one or zero entries as they
 * are, so the root stays.
 */
package com.solvatec.presentation.coordinators.home.profile

import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator.Screen

internal val ProfileCoordinatorCreatePrimaryChild3PopTransform: (List<Screen>) -> List<Screen> =
    stackTransformer@{ stack ->
        @Suppress("NAME_SHADOWING")
        val stack = stack.takeIf { it.size > 1 } ?: return@stackTransformer stack

        // For example, [A, B] becomes [A], and [A] is returned unchanged.
        stack.dropLast(1)
    }

/*
 * Two-valued animation direction, with boolean shortcuts that compare against each constant.
 */
package com.solvatec.core.design_system.components

enum class AnimationDirection {
	FORWARDS,
	BACKWARDS;

	val isBackwards: Boolean get() = this == BACKWARDS
	val isForwards: Boolean get() = this == FORWARDS
}

/*
 * Adds a way to fill a Slack View builder with blocks written in the Kotlin layout DSL.
 */
package com.slack.api.model.kotlin_extension.view

import com.slack.api.model.kotlin_extension.block.dsl.LayoutBlockDsl
import com.slack.api.model.kotlin_extension.block.withBlocks
import com.slack.api.model.view.View

/**
 * Initializes blocks with a DSL.
 */
fun View.ViewBuilder.blocks(builder: LayoutBlockDsl.() -> Unit): View.ViewBuilder {
	// withBlocks runs the lambda to build the block list, and the builder is returned so calls can
	// keep chaining.
	return blocks(withBlocks(builder))
}

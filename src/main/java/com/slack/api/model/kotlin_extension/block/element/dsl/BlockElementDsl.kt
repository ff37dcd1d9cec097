/*
 * Declares the element calls that a block layout DSL offers. Buttons, overflow menus and workflow
 * buttons are each configured through a builder lambda. An image is described instead by nullable
 * parameters that all default to null, so callers pass only the ones they need.
 */
package com.slack.api.model.kotlin_extension.block.element.dsl

import com.slack.api.model.block.composition.SlackFileObject
import com.slack.api.model.kotlin_extension.block.BlockLayoutBuilder
import com.slack.api.model.kotlin_extension.block.element.ButtonElementBuilder
import com.slack.api.model.kotlin_extension.block.element.OverflowMenuElementBuilder
import com.slack.api.model.kotlin_extension.block.element.WorkflowButtonElementBuilder

/**
 * Implementations must supply these calls as well as every input-element call inherited from
 * BlockElementInputDsl.
 */
@BlockLayoutBuilder
interface BlockElementDsl : BlockElementInputDsl {

    /**
     * Creates a button element.
     */
    fun button(builder: ButtonElementBuilder.() -> Unit)

    /**
     * Creates an image element.
     */
    fun image(imageUrl: String? = null, altText: String? = null,
              fallback: String? = null,
              imageWidth: Int? = null, imageHeight: Int? = null, imageBytes: Int? = null,
              slackFile: SlackFileObject? = null
    )

    /**
     * Creates an overflow menu element.
     */
    fun overflowMenu(builder: OverflowMenuElementBuilder.() -> Unit)

    /**
     * Creates a workflow button element.
     */
    fun workflowButton(builder: WorkflowButtonElementBuilder.() -> Unit)

}

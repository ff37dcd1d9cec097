package com.solvatec.feature.employees.tags.store

/**
 * Tags messages.
 * Messages of the tags component, either internal or external.
 */
interface TagsMsg

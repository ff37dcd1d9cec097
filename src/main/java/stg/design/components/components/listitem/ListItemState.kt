package stg.design.components.components.listitem

/**
 * Possible states of ListItem.
 */
enum class ListItemState { DISABLE, DEFAULT }

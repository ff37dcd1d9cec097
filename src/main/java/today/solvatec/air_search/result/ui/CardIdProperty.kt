/*
 * Holds a property reference that reads the id of a Card.
 */
package today.solvatec.air_search.result.ui

private val CardIdProperty = Card::id

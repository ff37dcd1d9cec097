/*
 * Marker interface that joins internal and external messages under one type.
 */
package today.solvatec.air_search.filter.autocomlete.store

interface AutocompleteMsg

/*
 * Keys for the two quick filters, baggage and refundable, shown as checkable options.
 */
package today.solvatec.air_search.filter.store

enum class QuickFilter { BAGGAGE, REFUNDABLE }

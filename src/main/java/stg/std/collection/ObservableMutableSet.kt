/*
 * A MutableSet whose contents live as one immutable snapshot inside a StateFlow, so collectors of
 * observe() see every committed change. Reads go straight to the current snapshot, while each
 * mutator first checks whether anything would change and only then swaps in a new set through
 * mutate. Mutators return the usual MutableSet booleans.
 */
package stg.std.collection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ObservableMutableSet<T> : MutableSet<T> {
    /**
     * Starts empty, and each value is replaced whole, never modified in place.
     */
    private val stateFlow = MutableStateFlow<Set<T>>(setOf())
    private val origin get() = stateFlow.value

    override fun add(element: T): Boolean {
        return if (!contains(element)) {
            mutate { it + element }
            true
        } else {
            false
        }
    }

    override fun addAll(elements: Collection<T>): Boolean {
        // containsAll is false when even one element is missing, and then the union is emitted,
        // e.g. {1,2} addAll [2,3] gives {1,2,3} and true.
        return if (!containsAll(elements)) {
            mutate { it + elements }
            true
        } else {
            false
        }
    }

    override val size: Int get() = origin.size

    /**
     * Always calls mutate, but StateFlow skips values equal to the current one, so clearing an
     * empty set emits nothing.
     */
    override fun clear() {
        mutate {
            setOf()
        }
    }

    override fun isEmpty(): Boolean = origin.isEmpty()

    override fun containsAll(elements: Collection<T>): Boolean {
        return origin.containsAll(elements)
    }

    override fun contains(element: T): Boolean {
        return origin.contains(element)
    }

    // Iterates over a copy, so removing through the iterator leaves this set unchanged.
    override fun iterator(): MutableIterator<T> {
        return origin.toMutableSet().iterator()
    }

    override fun remove(element: T): Boolean {
        return if (contains(element)) {
            mutate {
                it - element
            }
            true
        } else {
            false
        }
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        // Converts elements to a set before subtracting, e.g. {1,2,3} removeAll [3,4] gives {1,2}
        // and true.
        return if (elements.any { contains(it) }) {
            mutate {
                it - elements.toSet()
            }
            true
        } else {
            false
        }
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        val currentOrigin = origin
        val initialSize = currentOrigin.size
        // A retain counts as a change only if elements were dropped, e.g. {1,2,3} retain [2,4]
        // keeps {2}, and 1 != 3 returns true.
        val retainedElements = currentOrigin.filter { it in elements }.toSet()
        return when {
            retainedElements.size != initialSize -> {
                mutate {
                    retainedElements
                }
                true
            }

            else -> false
        }
    }

    fun observe(): StateFlow<Set<T>> {
        return stateFlow.asStateFlow()
    }

    /**
     * update applies block atomically against the latest value and may rerun it if another writer
     * races, so block must have no side effects.
     */
    private fun mutate(block: (Set<T>) -> Set<T>) {
        stateFlow.update { block(it) }
    }
}

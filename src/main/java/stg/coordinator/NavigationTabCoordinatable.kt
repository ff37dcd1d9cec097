/*
 * Extends the coordinator contract with one more stack operation, stackDropLastWhileRoot, that
 * each implementer defines.
 */
package stg.coordinator

interface NavigationTabCoordinatable : NavigationCoordinatable {
    fun stackDropLastWhileRoot()
}

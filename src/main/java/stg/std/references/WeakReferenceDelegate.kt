package stg.std.references

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property that holds its value weakly: it reads as null once the value has been collected.
 */
class WeakReferenceDelegate<T>(value: T) : ReadWriteProperty<Any?, T> {
    private var reference = WeakReference(value)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = reference.get() as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        reference = WeakReference(value)
    }
}

/**
 * Creates a new [WeakReferenceDelegate] with a nullable type.
 * The delegate holds a weak reference to the value,
 * allowing the value to be garbage collected if no other strong references exist.
 *
 * @return a [WeakReferenceDelegate] that may hold a nullable value.
 */
fun <T> weak(): WeakReferenceDelegate<T?> {
    // Starts with null as the value, which is why this overload returns a delegate over the
    // nullable type T? rather than T.
    return WeakReferenceDelegate(null)
}

/**
 * Creates a new [WeakReferenceDelegate] with the specified [value].
 * The delegate holds a weak reference to the value,
 * allowing the value to be garbage collected if no other strong references exist.
 *
 * @param value the value to weakly reference.
 * @return a [WeakReferenceDelegate] that weakly references the provided [value].
 */
fun <T> weak(value: T): WeakReferenceDelegate<T> {
    return WeakReferenceDelegate(value)
}

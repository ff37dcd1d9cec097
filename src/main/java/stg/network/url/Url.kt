/*
 * Wraps a raw URL string as a typed value, inlined on the JVM.
 */
package stg.network.url

@JvmInline
value class Url(val urlString: String)

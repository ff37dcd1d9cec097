/*
 * Declares the two kinds of toggle. A Static toggle carries its final value. A Dynamic toggle
 * carries a default value, the Key it is overridden under, and the runtime class used to cast an
 * overriding payload.
 */
package io.github.quarito.vexillum

/**
 * A feature switch with a payload. A Static toggle keeps its declared value; a Dynamic one starts
 * from it and can be overridden by a Vexillum.Provider under its key.
 */
public sealed interface FeatureToggle<out Payload> {
    public val isEnabled: Boolean
    public val payload: Payload

    /**
     * The string a dynamic toggle is stored under. As a value class, it is often passed as the
     * bare String at runtime.
     */
    @JvmInline
    public value class Key(public val value: String)

    /**
     * Both isEnabled and payload are fixed once the toggle is built.
     */
    public data class Static<Payload>(
        override val isEnabled: Boolean,
        override val payload: Payload,
        val name: String,
        val yamlName: String,
        val description: String,
    ) : FeatureToggle<Payload>

    /**
     * payloadType casts a payload read back from the untyped cache.
     */
    public data class Dynamic<Payload>(
        val enabled: Boolean,
        override val payload: Payload,
        val payloadType: Class<Payload>,
        val key: Key,
        val name: String,
        val description: String,
    ) : FeatureToggle<Payload> {
        /**
         * This is the declared value only. The value a provider sets is read through
         * Vexillum.observeEnabled.
         */
        override val isEnabled: Boolean get() = enabled

        public companion object {
            /**
             * Wraps the plain key string into a Key.
             */
            public operator fun <Payload> invoke(
                isEnabled: Boolean,
                payload: Payload,
                payloadType: Class<Payload>,
                key: String,
                name: String,
                description: String,
            ): Dynamic<Payload> = Dynamic(isEnabled, payload, payloadType, Key(key), name, description)

            /**
             * javaObjectType gives the boxed class. For Int that is java.lang.Integer, not the
             * primitive int, so casting a boxed value read back from the cache works.
             */
            public inline operator fun <reified Payload : Any> invoke(
                isEnabled: Boolean,
                payload: Payload,
                key: String,
                name: String,
                description: String,
            ): Dynamic<Payload> = invoke(isEnabled, payload, Payload::class.javaObjectType, key, name, description)
        }
    }
}

package eu.gartefen.signalrkore

/**
 * Marks the members of [HubCommunication] that only its flow wrappers are meant to use.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
public annotation class InternalHubCommunicationApi

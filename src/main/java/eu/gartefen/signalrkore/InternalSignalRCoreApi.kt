package eu.gartefen.signalrkore

/**
 * Marks the core's conversion members that the hub's flow wrappers call; not meant for app code.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
public annotation class InternalSignalRCoreApi

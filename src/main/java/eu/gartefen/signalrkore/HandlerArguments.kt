package eu.gartefen.signalrkore

/**
 * The arguments of one hub invocation as a handler gets them, decoded by their types.
 */
public data class HandlerArguments<T1>(val first: T1)

/*
 * Renders a DateTimeReadable as text using fixed patterns, and the Java facade class is named
 * DateTimeKt.
 */
@file:JvmName("DateTimeKt")

package stg.datetime.formatters

import stg.datetime.datetime.format

/**
 * This when must cover every subclass, so adding a case stops compilation here.
 */
fun DateTimeReadable.short(): String = when(this) {
    is DateTimeReadable.Single -> value.format("dd MMMM HH:mm")
}

fun DateTimeReadable.shortTimeDate(): String = when(this) {
    is DateTimeReadable.Single -> value.format("HH:mm dd MMMM")
}

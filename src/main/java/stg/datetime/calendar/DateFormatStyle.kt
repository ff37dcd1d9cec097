/*
 * Maps each date style to the matching java.text.DateFormat style number, from SHORT = 3 down to
 * FULL = 0.
 */
package stg.datetime.calendar

enum class DateFormatStyle(internal val numberOfStyle: Int) {
    SHORT(3),
    MEDIUM(2),
    LONG(1),
    FULL(0)
}

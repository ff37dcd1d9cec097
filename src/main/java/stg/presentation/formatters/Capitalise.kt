/*
 * Turns a string into title case for display by working on a lowercased copy and rewriting the
 * text after each separator in place.
 */
package stg.presentation.formatters

import java.util.Locale

// Lowercases the string and capitalises its first char and every char following '-', ' ' or '('.
fun String.capitaliseFirstChar(): String {
    var s = lowercase()

    // An empty string skips this block and the loop below, so it is returned empty.
    if (s.isNotEmpty())
        s = buildString {
            append(
                if (s.toCharArray().first().isLowerCase())
                    s.toCharArray().first().titlecase(Locale.getDefault())
                else s.toCharArray().first().toString()
            )
            append(s.substring(1))
        }


    val listOfSymbols = listOf('-', ' ', '(')

    // For example, "ivan-petrov (jr)" becomes "Ivan-Petrov (Jr)": the text after each separator is
    // swapped for a copy whose first char is titlecased, and a first char that is not lowercase,
    // such as the '(' after the space, is left as it is.
    for (index in s.indices) {
        if (listOfSymbols.contains(s[index])) {
            s = s.replace(
                s.substring(index.inc()),
                s.substring(index.inc()).run {
                    if (this.isNotEmpty())
                        buildString {
                            append(
                                if (this@run.toCharArray().first().isLowerCase())
                                    this@run.toCharArray().first().titlecase(Locale.getDefault())
                                else this@run.toCharArray().first().toString()
                            )
                            append(this@run.substring(1))
                        }
                    else this@run



                }
            )
        }
    }


    return s
}

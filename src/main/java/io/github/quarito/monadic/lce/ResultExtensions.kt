/*
 * Converts a Result into an LCE: Ok becomes Content and Error becomes Error, and no loading case
 * is ever produced.
 */
package io.github.quarito.monadic.lce

import io.github.quarito.monadic.result.Result

public operator fun <Ok, Error> LCE.Companion.invoke(result: Result<Ok, Error>): LCE<Nothing, Ok, Error> = when (result) {
    is Result.Ok -> LCE.Content(result.ok)
    is Result.Error -> LCE.Error(result.error)
}

public fun <Ok, Error> Result<Ok, Error>.toLCE(): LCE<Nothing, Ok, Error> = LCE(this)

package io.github.quarito.monadic.lce

import io.github.quarito.monadic.result.Result
import io.github.quarito.monadic.result.isOk

/**
 * Every non-Ok result becomes LCE.Error; this never yields a loading state.
 */
public operator fun <Ok, Error> LCE.Companion.invoke(result: Result<Ok, Error>): LCE = when {
    result.isOk() -> LCE.Content(result.ok)
    else -> LCE.Error(result.error)
}

public fun <Ok, Error> Result<Ok, Error>.toLCE(): LCE = LCE(this)

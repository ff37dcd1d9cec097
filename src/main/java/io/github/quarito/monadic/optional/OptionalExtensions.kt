/*
 * Adds combinators over Optional: chaining, combining two to five values, narrowing by type, and
 * unwrapping a nested Optional. Each zip checks its inputs from left to right and returns None at
 * the first None. It calls transform only when every input is Some. The JvmName annotation names
 * the Java class that holds these top-level functions OptionalKt.
 */
@file:JvmName("OptionalKt")

package io.github.quarito.monadic.optional

/**
 * Unlike map, transform returns an Optional itself, so a None from it is returned as is instead of
 * being wrapped in Some.
 */
public inline fun <In, Out> Optional<In>.flatMap(transform: (some: In) -> Optional<Out>): Optional<Out> = when {
    this is Optional.None -> Optional.None
    else -> transform((this as Optional.Some).some)
}

public inline fun <Value1, Value2, Result> Optional<Value1>.zip(
    optional: Optional<Value2>,
    transform: (value1: Value1, value2: Value2) -> Result,
): Optional<Result> {
    return when {
        this is Optional.None -> Optional.None
        // Reaching this branch means this is not None, so both casts hold. For example, Some(2)
        // zipped with Some(3) using plus gives Some(5).
        optional.isSome -> Optional.Some(transform((this as Optional.Some).some, (optional as Optional.Some).some))
        else -> Optional.None
    }
}

public inline fun <Value1, Value2> Optional<Value1>.zip(optional: Optional<Value2>): Optional<Pair<Value1, Value2>> {
    // Pairs the two values. For example, Some(1) zipped with None gives None.
    return zip(optional) { value1, value2 -> Pair(value1, value2) }
}

public inline fun <Value1, Value2, Value3, Result> Optional<Value1>.zip(
    optional2: Optional<Value2>,
    optional3: Optional<Value3>,
    transform: (value1: Value1, value2: Value2, value3: Value3) -> Result,
): Optional<Result> {
    return when {
        this is Optional.None -> Optional.None
        optional2 is Optional.None -> Optional.None
        // Only the last input is tested with isSome, because the branches before it have already
        // ruled out None for the earlier inputs.
        optional3.isSome -> Optional.Some(
            transform(
                (this as Optional.Some).some,
                (optional2 as Optional.Some).some,
                (optional3 as Optional.Some).some,
            )
        )
        else -> Optional.None
    }
}

public inline fun <Value1, Value2, Value3> Optional<Value1>.zip(
    optional2: Optional<Value2>,
    optional3: Optional<Value3>,
): Optional<Triple<Value1, Value2, Value3>> = zip(optional2, optional3, ::Triple)

public inline fun <Value1, Value2, Value3, Value4, Result> Optional<Value1>.zip(
    optional2: Optional<Value2>,
    optional3: Optional<Value3>,
    optional4: Optional<Value4>,
    transform: (value1: Value1, value2: Value2, value3: Value3, value4: Value4) -> Result,
): Optional<Result> {
    return when {
        this is Optional.None -> Optional.None
        optional2 is Optional.None -> Optional.None
        optional3 is Optional.None -> Optional.None
        optional4.isSome -> Optional.Some(
            transform(
                (this as Optional.Some).some,
                (optional2 as Optional.Some).some,
                (optional3 as Optional.Some).some,
                (optional4 as Optional.Some).some,
            )
        )
        else -> Optional.None
    }
}

public inline fun <Value1, Value2, Value3, Value4, Value5, Result> Optional<Value1>.zip(
    optional2: Optional<Value2>,
    optional3: Optional<Value3>,
    optional4: Optional<Value4>,
    optional5: Optional<Value5>,
    transform: (value1: Value1, value2: Value2, value3: Value3, value4: Value4, value5: Value5) -> Result,
): Optional<Result> {
    return when {
        this is Optional.None -> Optional.None
        optional2 is Optional.None -> Optional.None
        optional3 is Optional.None -> Optional.None
        optional4 is Optional.None -> Optional.None
        optional5.isSome -> {
            Optional.Some(
                transform(
                    (this as Optional.Some).some,
                    (optional2 as Optional.Some).some,
                    (optional3 as Optional.Some).some,
                    (optional4 as Optional.Some).some,
                    (optional5 as Optional.Some).some,
                )
            )
        }

        else -> Optional.None
    }
}

/**
 * The star projection lets any Optional be narrowed, and reified T makes the is check possible at
 * runtime. For example, Some("a") with T set to Int gives None.
 */
public inline fun <reified T> Optional<*>.filterIsInstance(): Optional<T> = when (this) {
    Optional.None -> Optional.None
    is Optional.Some -> if (some is T) Optional.Some(some) else Optional.None
}

/**
 * Removes one level of nesting: Some(Some(x)) gives Some(x), Some(None) gives None, and an outer
 * None gives None.
 */
public inline fun <Value> Optional<Optional<Value>>.flatten(): Optional<Value> = when {
    this is Optional.None -> Optional.None
    else -> (this as Optional.Some).some
}

/*
 * Holds the three sample screens as composable lambda singletons. Each field wraps the matching
 * stateless Function2 with the same key it uses for tracing. The getters return the stored fields
 * unchanged.
 */
package com.solvatec.feature.employees.citizenship.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Its single instance exists only to reach the getters; the lambdas themselves are static.
 */
public final class ComposableSingletons$CitizenshipSearchUiKt {
    public static final ComposableSingletons$CitizenshipSearchUiKt INSTANCE = new ComposableSingletons$CitizenshipSearchUiKt();
    /**
     * The false argument is passed to each composableLambdaInstance call; the keys must match each
     * sample's trace key.
     */
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2) ComposableLambdaKt.composableLambdaInstance(-154394717,
            false, ComposableSingletons$CitizenshipSearchUiKt$1.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2) ComposableLambdaKt.composableLambdaInstance(306985276,
            false, ComposableSingletons$CitizenshipSearchUiKt$2.INSTANCE);
    public static Function2<Composer, Integer, Unit> lambda_3 = (Function2) ComposableLambdaKt.composableLambdaInstance(-846119342,
            false, ComposableSingletons$CitizenshipSearchUiKt$3.INSTANCE);

    /**
     * The getters return the shared field, not a copy, so every caller gets the same lambda
     * object.
     */
    public final Function2<Composer, Integer, Unit> getLambda_1$employees_release() {
        return lambda_1;
    }

    public final Function2<Composer, Integer, Unit> getLambda_2$employees_release() {
        return lambda_2;
    }

    public final Function2<Composer, Integer, Unit> getLambda_3$employees_release() {
        return lambda_3;
    }
}

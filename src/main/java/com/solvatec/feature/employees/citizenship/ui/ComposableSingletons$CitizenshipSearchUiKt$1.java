/*
 * Renders the citizenship search screen as a sample in its loading state. A fixed
 * CitizenshipSearchViewState is built with Content.Loading. Five no-op callbacks are each cached
 * through the composer, and all of it is passed to CitizenshipSearchUiKt.Main. The Object-typed
 * invoke unboxes its arguments and delegates to the typed overload, which does the composing.
 */
package com.solvatec.feature.employees.citizenship.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.solvatec.core.network.common.dto.Citizenship;
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState;
import com.solvatec.feature.employees.citizenship.store.Content;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Sample screen in the loading state.
 */
final class ComposableSingletons$CitizenshipSearchUiKt$1 implements Function2 {
    /**
     * Shared stateless instance; the singletons holder wraps this object as lambda_1.
     */
    public static final ComposableSingletons$CitizenshipSearchUiKt$1 INSTANCE = new ComposableSingletons$CitizenshipSearchUiKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Casts the first argument to Composer and unboxes the second from any Number; other
        // argument types fail with ClassCastException.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // allows skipping. For example, changed = 6 gives 6 & 3 = 2, so it can skip, while changed
        // = 0 gives 0 and the body runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while tracing is active; the key matches the one
            // lambda_1 is registered with.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-154394717, changed, -1,
                        "com.solvatec.feature.employees.citizenship.ui.ComposableSingletons$CitizenshipSearchUiKt.lambda-1.<anonymous> (CitizenshipSearchUi.kt:224)");
            }
            // Fixed sample input with query "Abc", false for the boolean argument and
            // Content.Loading, so Main draws the loading content.
            CitizenshipSearchViewState state = new CitizenshipSearchViewState("Abc", false,
                    Content.Loading.INSTANCE);
            // On first composition the slot returns Composer.Companion.getEmpty(), so a no-op
            // lambda is created and stored. Later recompositions read back the same object, which
            // keeps the callback identity stable. Each start must be paired with its end.
            composer.startReplaceGroup(-1247089716);
            Object rememberedQueryChange = composer.rememberedValue();
            if (rememberedQueryChange == Composer.Companion.getEmpty()) {
                rememberedQueryChange = (Function1<String, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedQueryChange);
            }
            Function1 onQueryChange = (Function1) rememberedQueryChange;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1247088756);
            Object rememberedCitizenshipClick = composer.rememberedValue();
            if (rememberedCitizenshipClick == Composer.Companion.getEmpty()) {
                rememberedCitizenshipClick = (Function1<Citizenship, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedCitizenshipClick);
            }
            Function1 onCitizenshipClick = (Function1) rememberedCitizenshipClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1247087924);
            Object rememberedErrorButtonClick = composer.rememberedValue();
            if (rememberedErrorButtonClick == Composer.Companion.getEmpty()) {
                rememberedErrorButtonClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedErrorButtonClick);
            }
            Function0 onErrorButtonClick = (Function0) rememberedErrorButtonClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1247087028);
            Object rememberedBackClick = composer.rememberedValue();
            if (rememberedBackClick == Composer.Companion.getEmpty()) {
                rememberedBackClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedBackClick);
            }
            Function0 onBackClick = (Function0) rememberedBackClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1247086228);
            Object rememberedCloseSearchClick = composer.rememberedValue();
            if (rememberedCloseSearchClick == Composer.Companion.getEmpty()) {
                rememberedCloseSearchClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedCloseSearchClick);
            }
            Function0 onCloseSearchClick = (Function0) rememberedCloseSearchClick;
            composer.endReplaceGroup();
            // The callbacks follow Main's parameter order: query change, citizenship click, error
            // button, back, then close search.
            CitizenshipSearchUiKt.Main(state, onQueryChange, onCitizenshipClick, onErrorButtonClick, onBackClick,
                    onCloseSearchClick, composer, 224694);
            // Closes the trace event opened above, under the same tracing check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}

/*
 * Renders the citizenship search screen as a sample with a loaded result list. The state holds a
 * short query and a Content.Loaded with four Citizenship entries, so Main draws list rows. As in
 * the other samples, five callbacks are remembered in their own replace groups as no-ops and
 * passed to CitizenshipSearchUiKt.Main together with the composer.
 */
package com.solvatec.feature.employees.citizenship.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.solvatec.core.network.common.dto.Citizenship;
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState;
import com.solvatec.feature.employees.citizenship.store.Content;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Sample screen with a loaded list of citizenships.
 */
final class ComposableSingletons$CitizenshipSearchUiKt$2 implements Function2 {
    /**
     * Shared stateless instance; the singletons holder wraps it as lambda_2.
     */
    public static final ComposableSingletons$CitizenshipSearchUiKt$2 INSTANCE = new ComposableSingletons$CitizenshipSearchUiKt$2();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Unboxes the change flags from any Number and returns Unit.INSTANCE, because the typed
        // overload returns nothing.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Skips only when the low two bits of changed equal 2 and the composer reports skipping.
        // In that case skipToGroupEnd keeps the earlier output and nothing below runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(306985276, changed, -1,
                        "com.solvatec.feature.employees.citizenship.ui.ComposableSingletons$CitizenshipSearchUiKt.lambda-2.<anonymous> (CitizenshipSearchUi.kt:243)");
            }
            // All four entries are built from the same values, with empty strings in the first two
            // fields. They produce identical rows, enough to show list layout without a backend.
            CitizenshipSearchViewState state = new CitizenshipSearchViewState("\u0420\u043e", false,
                    new Content.Loaded(CollectionsKt.listOf(new Citizenship[]{new Citizenship("", "",
                    "\u0420\u043e\u0441\u0441\u0438\u044f"),
                    new Citizenship("", "", "\u0420\u043e\u0441\u0441\u0438\u044f"),
                    new Citizenship("", "", "\u0420\u043e\u0441\u0441\u0438\u044f"),
                    new Citizenship("", "", "\u0420\u043e\u0441\u0441\u0438\u044f")})));
            // A cached no-op query callback; the empty marker appears only on first composition,
            // so the lambda is created once per composition slot.
            composer.startReplaceGroup(260502189);
            Object rememberedQueryChange = composer.rememberedValue();
            if (rememberedQueryChange == Composer.Companion.getEmpty()) {
                rememberedQueryChange = (Function1<String, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedQueryChange);
            }
            Function1 onQueryChange = (Function1) rememberedQueryChange;
            composer.endReplaceGroup();
            composer.startReplaceGroup(260503149);
            // The click callback takes a Citizenship and ignores it, so tapping a row in this
            // sample does nothing.
            Object rememberedCitizenshipClick = composer.rememberedValue();
            if (rememberedCitizenshipClick == Composer.Companion.getEmpty()) {
                rememberedCitizenshipClick = (Function1<Citizenship, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedCitizenshipClick);
            }
            Function1 onCitizenshipClick = (Function1) rememberedCitizenshipClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(260503981);
            // The error-button callback is stored even though this state has no Failure, because
            // Main takes all callbacks in each state.
            Object rememberedErrorButtonClick = composer.rememberedValue();
            if (rememberedErrorButtonClick == Composer.Companion.getEmpty()) {
                rememberedErrorButtonClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedErrorButtonClick);
            }
            Function0 onErrorButtonClick = (Function0) rememberedErrorButtonClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(260504877);
            Object rememberedBackClick = composer.rememberedValue();
            if (rememberedBackClick == Composer.Companion.getEmpty()) {
                rememberedBackClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedBackClick);
            }
            Function0 onBackClick = (Function0) rememberedBackClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(260505677);
            Object rememberedCloseSearchClick = composer.rememberedValue();
            if (rememberedCloseSearchClick == Composer.Companion.getEmpty()) {
                rememberedCloseSearchClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedCloseSearchClick);
            }
            Function0 onCloseSearchClick = (Function0) rememberedCloseSearchClick;
            composer.endReplaceGroup();
            // The callbacks are passed in Main's parameter order, and the last integer is
            // forwarded unchanged.
            CitizenshipSearchUiKt.Main(state, onQueryChange, onCitizenshipClick, onErrorButtonClick, onBackClick,
                    onCloseSearchClick, composer, 224688);
            // Ends the trace started above; both calls sit behind the same isTraceInProgress
            // check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}

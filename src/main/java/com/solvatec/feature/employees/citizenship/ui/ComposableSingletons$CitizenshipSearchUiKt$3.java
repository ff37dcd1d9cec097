/*
 * Renders the citizenship search screen as a sample where the search returned nothing. The state
 * uses Content.Loaded with an empty list rather than Loading or Failure, so Main shows its
 * empty-result case. Five no-op callbacks are cached through the composer's remembered slots and
 * passed to CitizenshipSearchUiKt.Main with the composer.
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
 * Sample screen with an empty search result.
 */
final class ComposableSingletons$CitizenshipSearchUiKt$3 implements Function2 {
    /**
     * Shared stateless instance; the singletons holder wraps it as lambda_3.
     */
    public static final ComposableSingletons$CitizenshipSearchUiKt$3 INSTANCE = new ComposableSingletons$CitizenshipSearchUiKt$3();

    @Override
    public Object invoke(Object composer, Object changed) {
        // Delegates after casting to Composer and unboxing an int; a wrong argument type throws
        // ClassCastException.
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped when changed & 3 equals 2 and the composer allows it. For example,
        // changed = 2 skips, provided getSkipping() is true, while changed = 1 gives 1 and
        // recomposes.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-846119342, changed, -1,
                        "com.solvatec.feature.employees.citizenship.ui.ComposableSingletons$CitizenshipSearchUiKt.lambda-3.<anonymous> (CitizenshipSearchUi.kt:285)");
            }
            // An empty list inside Loaded marks a finished search with no matches, which is
            // distinct from the Loading state in the first sample.
            CitizenshipSearchViewState state = new CitizenshipSearchViewState("\u0420\u043e", false,
                    new Content.Loaded(CollectionsKt.emptyList()));
            // The first composition finds the empty marker, creates the no-op and stores it.
            // Recompositions reuse it, so Main receives the same instance each time.
            composer.startReplaceGroup(1768069710);
            Object rememberedQueryChange = composer.rememberedValue();
            if (rememberedQueryChange == Composer.Companion.getEmpty()) {
                rememberedQueryChange = (Function1<String, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedQueryChange);
            }
            Function1 onQueryChange = (Function1) rememberedQueryChange;
            composer.endReplaceGroup();
            // The click callback is still required and cached, although an empty list gives no row
            // to click.
            composer.startReplaceGroup(1768070670);
            Object rememberedCitizenshipClick = composer.rememberedValue();
            if (rememberedCitizenshipClick == Composer.Companion.getEmpty()) {
                rememberedCitizenshipClick = (Function1<Citizenship, Unit>) it -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedCitizenshipClick);
            }
            Function1 onCitizenshipClick = (Function1) rememberedCitizenshipClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1768071502);
            // Caching follows the same pattern; the replace group must be closed before the next
            // one opens.
            Object rememberedErrorButtonClick = composer.rememberedValue();
            if (rememberedErrorButtonClick == Composer.Companion.getEmpty()) {
                rememberedErrorButtonClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedErrorButtonClick);
            }
            Function0 onErrorButtonClick = (Function0) rememberedErrorButtonClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1768072398);
            Object rememberedBackClick = composer.rememberedValue();
            if (rememberedBackClick == Composer.Companion.getEmpty()) {
                rememberedBackClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedBackClick);
            }
            Function0 onBackClick = (Function0) rememberedBackClick;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1768073198);
            Object rememberedCloseSearchClick = composer.rememberedValue();
            if (rememberedCloseSearchClick == Composer.Companion.getEmpty()) {
                rememberedCloseSearchClick = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(rememberedCloseSearchClick);
            }
            Function0 onCloseSearchClick = (Function0) rememberedCloseSearchClick;
            composer.endReplaceGroup();
            // Arguments follow Main's order: state, query change, citizenship click, error button,
            // back, close search, then the composer.
            CitizenshipSearchUiKt.Main(state, onQueryChange, onCitizenshipClick, onErrorButtonClick, onBackClick,
                    onCloseSearchClick, composer, 224694);
            // Matches the traceEventStart above; both sit behind the same tracing check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}

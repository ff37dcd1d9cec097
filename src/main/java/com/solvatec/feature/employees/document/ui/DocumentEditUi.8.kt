package com.solvatec.feature.employees.document.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import stg.design.sw.theme.SolvatecTheme

// Preview of the document edit screen inside the app theme.
@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        // The UI is fed a stub store, so previews need no real store.
        DocumentEditUi(DocumentEditStoreStub())
    }
}

package stg.design.components.components.search

import androidx.compose.runtime.Composable
import stg.design.sw.theme.SolvatecTheme

// 검색 결과 카드 미리보기

@Composable
private fun SearchCardPreview() {
    // Wrapped in SolvatecTheme so the card previews with the app's theme values.
    SolvatecTheme {
        SolvatecSearch.SearchItem(
            title = "역삼1동·강남대로76길",
            subtitle = "역삼1동 행정복지센터",
            subtitleHighlight = null,
            onClick = {}
        )
    }
}

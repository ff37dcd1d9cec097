/*
 * Renders design-time previews of the search components inside SolvatecTheme. Each area preview
 * holds a fixed query and a remembered item list. It passes the same query to
 * SolvatecSearch.SearchInput and SolvatecSearch.SearchArea and stacks the two in a Column with a
 * 24 dp gap. All callbacks are empty, so each preview shows one static state.
 */
package stg.design.components.components.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme

@Preview(showBackground = true)
@Composable
private fun SearchAreaPreview1() {
    // Read through a delegated val and never written, since onChangeQuery does nothing, so this
    // preview keeps the empty query.
    val value by remember { mutableStateOf("") }
    // Remembered so the list is built once and kept across recompositions. Only the first item
    // sets an icon, and the two-argument items leave icon at the constructor's default.
    val searchItems by remember {
        mutableStateOf(
            listOf(
                SearchAreaItem(
                    title = "Аксенов Роман Ильич",
                    subtitle = null,
                    icon = R.drawable.pin
                ),
                SearchAreaItem("Архипов Тимур Олегович", null),
                SearchAreaItem("Белов Кирилл Андреевич", null),
                SearchAreaItem("Быстрова Елена Сергеевна", null),
                SearchAreaItem("Воронин Павел Максимович", null),
                SearchAreaItem("Игнатов Леонид Степанович", null),
                SearchAreaItem("Исаева Марина Олеговна", null),
                SearchAreaItem("Иванов Иван Иванович", null),
                SearchAreaItem("Петров Петр Петрович", null),
                SearchAreaItem("Константинов Константин Константинович", null),
            )
        )
    }

    SolvatecTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Uses the same width and horizontal padding as SearchArea below, so the input and the
            // results line up.
            SolvatecSearch.SearchInput(
                query = value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                placeholder = "Поиск",
                onChangeQuery = {},
            )
            Spacer(24.dp)
            // Receives the same query value as the input above, so both components always see one
            // query.
            SolvatecSearch.SearchArea(
                query = value,
                items = searchItems,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                onItemIndexClick = {}
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun SearchAreaPreview2() {
    // Starts from a non-empty query, paired with two items that both carry a subtitle and one of
    // which sets an icon.
    val value by remember { mutableStateOf("Щер") }
    val searchItems by remember {
        mutableStateOf(
            listOf(
                SearchAreaItem("Щеринов Артем Савельевич", "subTitle"),
                SearchAreaItem(
                    title = "Щукарева Вера Аркадьевна",
                    icon = R.drawable.pin,
                    subtitle = "subTitle"
                )
            )
        )
    }

    SolvatecTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SolvatecSearch.SearchInput(
                query = value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                placeholder = "Поиск",
                onChangeQuery = {},
            )
            Spacer(24.dp)
            SolvatecSearch.SearchArea(
                query = value,
                items = searchItems,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                onItemIndexClick = {}
            )
        }
    }
}

/**
 * Wraps nothing in SolvatecTheme, so only the preview background is drawn.
 */
@Preview(showBackground = true)
@Composable
private fun SearchItemPreview() {
    SolvatecTheme {
    }
}

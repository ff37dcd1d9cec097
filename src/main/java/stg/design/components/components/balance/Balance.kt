/*
 * Previews three SolvatecBalance layouts inside SolvatecTheme: a short balance with a label and a
 * title, a blocking variant with an info text, and a circle diagram built from a list of
 * BalanceSegment values. Each preview supplies only sample strings and numbers.
 */
package stg.design.components.components.balance

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.sw.theme.SolvatecTheme

/**
 * Width is capped at 400 dp, so the preview stays narrow.
 */
@Preview
@Composable
private fun SolvatecBalanceShortPreview() {
    SolvatecTheme {
        SolvatecBalance.BalanceShort(
            label = "Предоплачено",
            title = "ТТТ Р",
            modifier = Modifier
                .widthIn(max = 400.dp)
        )
    }
}

/**
 * Blocking variant; the layout fills the available width.
 */
@Preview
@Composable
private fun SolvatecBalanceShortBlockingPreview() {
    SolvatecTheme {
        SolvatecBalance.BalanceShortBlocking(
            infoText = "Заблокировано 1000 Р",
            modifier = Modifier
                .fillMaxWidth()
        )
    }
}

/**
 * The diagram preview takes a title, a value text and a segment list, and a square modifier sets
 * its size.
 */
@Preview
@Composable
private fun SolvatecCircleDiagramPreview() {
    SolvatecTheme {
        // The list holds eight segments: one for each BalanceSegment factory, plus a second
        // bookingAmount. Each has segmentSize 0.25, so the sizes total 2.0. The first seven have
        // value 0.0 and the last has 10.0. Some textValue strings embed an img tag with a src
        // name, so the preview includes text that carries markup.
        SolvatecBalance.CircleDiagram(
            balanceTitle = "Предоплачено",
            balanceValue = "0 Р",
            segments = listOf(
                BalanceSegment.bookingEmpty(0.0, "Пусто", 0.25, "Пусто"),
                BalanceSegment.bookingAmount(0.0, "0", 0.25, "Предоплачено 0 Р"),
                BalanceSegment.bookingOverpayment(0.0, "<img src=\"black_wallet\">0 Р", 0.25, "Предоплачено 0 Р"),
                BalanceSegment.debtEmpty(0.0, "0<img src=\"dummy_wallet\">", 0.25, "0"),
                BalanceSegment.debtNextPayment(0.0, "0 Р", 0.25, "К оплате 0 Р"),
                BalanceSegment.debtFuturePayment(0.0, "0 Р", 0.25, "К оплате 0 Р"),
                BalanceSegment.debtOverduePayment(0.0, "0 Р", 0.25, "К оплате 0 Р"),
                BalanceSegment.bookingAmount(10.0, "0", 0.25, "Предоплачено"),
            ),
            modifier = Modifier.aspectRatio(1f)
        )
    }
}

/*
 * Holds three fixed pieces of composable content as single shared objects, so they are not rebuilt
 * on each recomposition. Each lambda emits its children without a layout container of its own. The
 * calling scope therefore decides how they are arranged. Their horizontal Spacers imply a Row-like
 * parent. None of them reads state or takes parameters, so their output never changes.
 */
package today.solvatec.air_search.result.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import today.solvatec.air_search.R

internal object ComposableSingletonsResultCard {
  /**
   * Shows a fixed text label with uneven padding: 5 dp top, 13 dp bottom, 4 dp start and none at
   * the end.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Text(
      text = "Ожидаем перелеты",
      modifier = Modifier.padding(
      top = 5.dp,
      end = 0.dp,
      bottom = 13.dp,
      start = 4.dp
    )
    )
  }

  /**
   * Puts an 18×18 dp folder icon, an 8 dp gap, then a label padded 7 dp above and below. The row's
   * height is therefore the text height plus 14 dp, or 18 dp if that is larger. The icon has a
   * null contentDescription, so accessibility services skip it.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.ic_folder_open), contentDescription = null,
        modifier=Modifier.size(width=18.dp, height=18.dp))
    Spacer(modifier = Modifier.width(8.dp))
    Text(
      text = "Просмотренные предложения",
      modifier = Modifier.padding(
      top = 7.dp,
      end = 0.dp,
      bottom = 7.dp,
      start = 0.dp
    )
    )
  }

  /**
   * Shows the same drawable six times at growing sizes of 5, 7, 11, 15, 21 and 27 dp, with five 5
   * dp gaps. In a Row this spans 86 + 25 = 111 dp. Each size is used for both width and height.
   */
  internal val lambda_3: @Composable () -> Unit = {
    Image(
      painter = painterResource(id = R.drawable.ic_next_24),
      contentDescription = null,
      modifier = Modifier.size(5.dp)
    )
    Spacer(modifier = Modifier.width(5.dp))
    Image(
      painter = painterResource(id = R.drawable.ic_next_24),
      contentDescription = null,
      modifier = Modifier.size(7.dp)
    )
    Spacer(modifier = Modifier.width(5.dp))
    Image(
      painter = painterResource(id = R.drawable.ic_next_24),
      contentDescription = null,
      modifier = Modifier.size(11.dp)
    )
    Spacer(modifier = Modifier.width(5.dp))
    Image(
      painter = painterResource(id = R.drawable.ic_next_24),
      contentDescription = null,
      modifier = Modifier.size(15.dp)
    )
    Spacer(modifier = Modifier.width(5.dp))
    Image(
      painter = painterResource(id = R.drawable.ic_next_24),
      contentDescription = null,
      modifier = Modifier.size(21.dp)
    )
    Spacer(modifier = Modifier.width(5.dp))
    Image(
      painter = painterResource(id = R.drawable.ic_next_24),
      contentDescription = null,
      modifier = Modifier.size(27.dp)
    )
  }
}

package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.available
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.stroke
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import java.util.Locale

@Composable
fun HotelServiceUI(
    service: ServiceViewState.TripService.HotelService
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxSize()
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = service.title,
                style = SolvatecTheme.typography.h3,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.Top) {
                // A null star count draws nothing, and so does zero or a negative count, because
                // the range is then empty. Each star is a 10dp icon with 2dp padding inside it, so
                // the glyph itself is 6dp.
                service.hotelStars?.let { hotelStars ->
                    for (index in 0 until hotelStars) {
                        val painter = painterResource(id = R.drawable.ic_star)
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier
                                .size(10.dp)
                                .padding(2.dp)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = service.hotelAddress,
                style = SolvatecTheme.typography.h6,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 2.dp
            )
            // The fixed 80dp height minus 16dp of vertical padding leaves 64dp for the check-in
            // and check-out blocks. Longer text is clipped rather than growing the row, and this
            // bounded height is what the vertical divider's fillMaxHeight stretches to.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .height(80.dp)
                    .padding(vertical = 8.dp)
            ) {
                // This column and the check-out column both take weight 1f, so they split the
                // width left after the 2dp divider equally.
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // SpaceEvenly with a single child centres the label horizontally within
                        // its half. The same applies to the other single-text rows below.
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.checkIn
                            ),
                            style = SolvatecTheme.typography.h4
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The date and time are passed in this order to fill the format arguments
                        // of the "from" string. Swapping them swaps their places in the rendered
                        // text.
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.from,
                                service.checkInDate,
                                service.checkInTime
                            ),
                            style = SolvatecTheme.typography.h6
                        )
                    }
                }
                Divider(
                    modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight(),
                    color = SolvatecTheme.colors.stroke,
                    thickness = 2.dp
                )
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.checkOut
                            ),
                            style = SolvatecTheme.typography.h4
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The "until" string takes the check-out date and time in the same order
                        // as the check-in line.
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.until,
                                service.checkOutDate,
                                service.checkOutTime
                            ),
                            style = SolvatecTheme.typography.h6
                        )
                    }
                }
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 2.dp
            )
            // The 2dp border matches the stroke colour and thickness of the dividers above.
            Surface(
                modifier = Modifier.padding(vertical = 16.dp),
                shape = solvatecShapes.medium,
                border = BorderStroke(2.dp, SolvatecTheme.colors.stroke)
            ) {
                Row {
                    // The stroke colour behind the image shows around the placeholder wherever Fit
                    // leaves space.
                    Column(modifier = Modifier.background(SolvatecTheme.colors.stroke)) {
                        val context = LocalContext.current

                        val placeholderImage = R.drawable.ic_no_photo_1

                        // The placeholder and the error drawable are the same, so an empty or
                        // failing room image always ends on the no-photo icon, never on a blank
                        // frame.
                        val imageRequest = ImageRequest.Builder(context)
                            .data(service.roomImage)
                            .crossfade(true)
                            .placeholder(placeholderImage)
                            .error(placeholderImage)
                            .build()

                        // Fit keeps the whole placeholder drawable visible when there is no image
                        // URL, while Crop fills the 100x150 frame with a real photo. The Fit
                        // choice checks only for an empty URL, so a URL that fails to load still
                        // shows the placeholder with Crop.
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier
                                .size(100.dp, 150.dp),
                            contentScale = if(service.roomImage.isEmpty()) ContentScale.Fit else ContentScale.Crop
                        )
                    }
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                    ) {
                        // Only a lowercase first character is changed, using the device's default
                        // locale, for example "standard room" becomes "Standard room". An empty
                        // string stays empty.
                        Text(
                            text = service.roomCategory.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            },
                            style = SolvatecTheme.typography.h6,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = service.priceDetailsTotal,
                            style = SolvatecTheme.typography.h6,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The two weighted halves share the width equally around a fixed 16dp gap,
                        // so long breakfast or cancellation text wraps inside its own half.
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(service.breakfastIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                )
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    text = service.breakfastText.replaceFirstChar {
                                        if (it.isLowerCase()) it.titlecase(
                                            Locale.getDefault()
                                        ) else it.toString()
                                    },
                                    color = if(service.breakfast) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                                    style = SolvatecTheme.typography.body,
                                )
                            }
                            Spacer(Modifier.width(16.dp))
                            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(service.freeCancellationIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                )
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    text = service.freeCancellationText.replaceFirstChar {
                                        if (it.isLowerCase()) it.titlecase(
                                            Locale.getDefault()
                                        ) else it.toString()
                                    },
                                    color = if(service.freeCancellation != null) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                                    style = SolvatecTheme.typography.body,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}

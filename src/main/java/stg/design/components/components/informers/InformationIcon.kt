/*
 * Maps named illustration kinds to drawable resources and loads them as Compose painters. Two
 * enums cover empty-state and loading illustrations. Each constant picks its drawable through an
 * exhaustive when, so adding a constant without a branch fails to compile. InternetError holds two
 * fixed resource ids and exposes one painter for each. Every painter getter is @Composable, so
 * these icons can only be read during composition, and each read calls painterResource again
 * instead of storing a painter.
 */
package stg.design.components.components.informers

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import stg.design.components.R

object InformationIcon {
    /**
     * VAC_ constants pick vac_-prefixed drawables and the others pick unprefixed ones.
     * VAC_NO_ROOMS, VAC_HEART, VAC_DANGER and VAC_NO_TRAVELLERS have no unprefixed twin.
     */
    enum class EmptyMessage {
        NO_TRIP,
        NO_FIND,
        NO_CHAT,
        NO_USER,
        ALERT,
        VAC_NO_TRIP,
        VAC_NO_FIND,
        VAC_NO_CHAT,
        VAC_NO_USER,
        VAC_ALERT,
        VAC_NO_ROOMS,
        VAC_HEART,
        VAC_DANGER,
        VAC_NO_TRAVELLERS,
        ;

        val icon: Painter
            @Composable
            get() = painterResource(
                id = when (this) {
                    NO_TRIP -> R.drawable.no_trips
                    NO_FIND -> R.drawable.no_find
                    NO_CHAT -> R.drawable.no_chat
                    NO_USER -> R.drawable.no_user
                    ALERT -> R.drawable.alert
                    VAC_NO_TRIP -> R.drawable.vac_no_trips
                    VAC_NO_FIND -> R.drawable.vac_no_find
                    VAC_NO_CHAT -> R.drawable.vac_no_chat
                    VAC_NO_USER -> R.drawable.vac_no_user
                    VAC_ALERT -> R.drawable.vac_alert
                    VAC_NO_ROOMS -> R.drawable.vac_no_rooms
                    VAC_HEART -> R.drawable.vac_heart
                    VAC_DANGER -> R.drawable.vac_danger
                    VAC_NO_TRAVELLERS -> R.drawable.vac_no_travellers
                }
            )
    }

    /**
     * Drawable names do not always follow the constant names: PLANE, HOTEL and TRAIN map to
     * find_-prefixed drawables, BOOKING maps to booking, and VAC_BOOKING maps to vac_ticket.
     */
    enum class Loader {
        PLANE,
        HOTEL,
        TRAIN,
        BOOKING,
        VAC_PLANE,
        VAC_HOTEL,
        VAC_TRAIN,
        VAC_BOOKING,
        VAC_TIMER,
        ;

        val icon: Painter
            @Composable
            get() = painterResource(
                when (this) {
                    PLANE -> R.drawable.find_plane
                    HOTEL -> R.drawable.find_hotel
                    TRAIN -> R.drawable.find_train
                    BOOKING -> R.drawable.booking
                    VAC_PLANE -> R.drawable.vac_find_plane
                    VAC_HOTEL -> R.drawable.vac_find_hotel
                    VAC_TRAIN -> R.drawable.vac_find_train
                    VAC_BOOKING -> R.drawable.vac_ticket
                    VAC_TIMER -> R.drawable.vac_timer
                }
            )
    }

    /**
     * Unlike the enums, this is a class, so callers create an instance before reading either icon.
     * Both ids are fixed, so every instance yields the same two painters.
     */
    class InternetError {
        private val solvatecIconResource = R.drawable.warning
        private val vacationIconResource = R.drawable.vac_warning

        val solvatecIcon: Painter
            @Composable
            get() = painterResource(solvatecIconResource)

        val vacationIcon: Painter
            @Composable
            get() = painterResource(vacationIconResource)
    }
}

/*
 * Describes the trip-related analytics events as a sealed hierarchy of event objects, grouped into
 * the trip list, its filter, the trip detail screen and the trip context menu. Each group
 * overrides the input property of AnalyticEvent with a getter that builds an EventInput through
 * the event helper, pairing a fixed event name with an optional parameter map. Parameters come
 * from the event's own fields: toAnalytic turns the filter body into a map, convertToAnalyticName
 * turns a service type into a name, a trip id is passed as a Long and a context menu source as the
 * Source enum. The getters keep no state, so every read of input builds a fresh EventInput from
 * the object's current fields.
 */
package com.solvatec.feature.trips.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody

/**
 * Each nested sealed group overrides input with its own exhaustive when. The firebaseEvent
 * strings are what gets reported, so renaming a Kotlin class leaves the event name unchanged,
 * while editing a string changes it.
 */
sealed class TripsAnalytics : AnalyticEvent {

    /**
     * List-screen events. All three are data objects and none carry parameters, so only the event
     * name tells them apart.
     */
    sealed class Trips : TripsAnalytics() {
        data object Opened : Trips()
        data object IssuedFilterSelected : Trips()
        data object CompletedFilterSelected : Trips()

        /**
         * This when is the getter's value and covers a sealed type, so adding a Trips subclass
         * without a branch here stops the code from compiling instead of sending nothing.
         */
        override val input: EventInput get() =
            when (this) {
                Opened -> event(name = "trips_screen_opened")
                IssuedFilterSelected -> event(name = "trips_filter_issued_opened")
                CompletedFilterSelected -> event(name = "trips_filter_completed_opened")
            }
    }


    /**
     * Фильтр на табличке с поездками
     */
    sealed class Filter : TripsAnalytics() {

        /**
         * Открытие экрана фильтра
         */
        data class Opened(val filter: TripsPaginationBody) : Filter()

        /**
         * Нажатие на фильтр
         */
        data class Pressed(val filter: TripsPaginationBody) : Filter()

        /**
         * Применение фильтра
         */
        data class Applied(val filter: TripsPaginationBody) : Filter()


        /**
         * Opened, Pressed and Applied all report the same filter body through toAnalytic, but only
         * Opened drops an empty result. Pressed and Applied pass the map on even when it holds no
         * entries.
         */
        override val input: EventInput get() =
            when (this) {
                // Пустой набор параметров не передаётся
                is Opened -> filter
                    .toAnalytic()
                    .ifEmpty { null }
                    ?.let {
                        // Reached only when toAnalytic yielded at least one entry. For a filter
                        // whose map is empty, ifEmpty returns null, let is skipped, and the elvis
                        // branch below sends the same name with no params.
                        event(
                            name = "trip_filter_screen_opened",
                            params = it,
                        )
                    }
                    ?: event(name = "trip_filter_screen_opened")

                is Pressed -> event(
                    name = "trips_filter_pressed",
                    params = filter.toAnalytic(),
                )

                is Applied -> event(
                    name = "trip_filter_button_applyed",
                    params = filter.toAnalytic(),
                )
            }
    }

    /**
     * Экран деталей поездки
     */
    sealed class TripDetail : TripsAnalytics() {

        /**
         * Открытие экрана
         */
        data class Opened(val id: Long) : TripDetail()


        /**
         * Holds the service type of the part whose employee list is shown. Input reports it under
         * the service key after convertToAnalyticName.
         */
        data class EmployeesOpened(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Same parameter shape as EmployeesOpened, but reported under the employee screen event
         * name instead of the list one.
         */
        data class EmployeeDetailsOpened(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Type is nullable here, unlike the other typed TripDetail events. For a null type,
         * listOfNotNull(null) gives an empty list and toMap an empty map, so no service entry is
         * sent. A non-null type gives exactly one service entry.
         */
        data class AnalyticOpened(
            val type: TripServicePartResponse.Type?,
        ) : TripDetail()

        /**
         * Банер ошибки
         */
        data object TripsError : TripDetail()

        /**
         * Нажатие на поездку
         */
        data class ContextPressed(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Нажатие на детали поездки из контекстного меню
         */
        data class ContextDetailsPressed(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Нажатие на скачать ваучер
         */
        data class ContextVoucherPressed(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Нажатие на отправить ваучер
         */
        data class ContextSendPressed(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Нажатие на изменить услугу
         */
        data class ContextChangePressed(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Открытие экрана изменения
         */
        data object ChangeOpened : TripDetail()

        /**
         * Нажатие на изменить
         */
        data object ChangePressed : TripDetail()

        /**
         * Нажатие на возврат
         */
        data class ContextRefundPressed(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Нажатие на кнопку аннуляции заказа
         */
        data class AnnulatePressed(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Нажатие на кнопку чата при аннуляции заказа
         */
        data class WriteToChat(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * The service type becomes the service parameter of details_screen_opened after
         * convertToAnalyticName.
         */
        data class ServiceDetailsOpened(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Same shape as ServiceDetailsOpened: one service entry, sent under
         * details_information_opened.
         */
        data class DetailsInfoOpened(
            val type: TripServicePartResponse.Type,
        ) : TripDetail()

        /**
         * Most branches send a single service entry built by convertToAnalyticName. Opened instead
         * sends the raw trip id as a Long under tripID, and the data objects send only a name. The
         * when is exhaustive over the sealed group, so a new subclass needs a branch here before
         * the code compiles.
         */
        override val input: EventInput get() =
            when (this) {
                is Opened -> event(
                    name = "trip_detail_screen_opened",
                    params = mapOf("tripID" to id),
                )

                is EmployeesOpened -> event(
                    name = "trip_detail_employees_list_screen_opened",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                is EmployeeDetailsOpened -> event(
                    name = "trip_detail_employees_screen_opened",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                is AnalyticOpened ->
                    event(
                        name = "trip_detail_analytics_screen_opened",
                        params = listOfNotNull(
                            type?.let { "service" to type.convertToAnalyticName() },
                        ).toMap()
                    )

                // The error banner event has no fields, so it is sent by name alone.
                TripsError -> event(name = "banner_trip_error")

                is ContextPressed -> event(
                    name = "trip_detail_context_menu_pressed",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                is ContextDetailsPressed -> event(
                    name = "trip_detail_context_menu_details_pressed",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                is ContextVoucherPressed -> event(
                    name = "trip_detail_context_menu_download_voucher_pressed",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                is ContextSendPressed -> event(
                    name = "trip_detail_context_menu_send_voucher_pressed",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                is ContextChangePressed -> event(
                    name = "trip_detail_context_menu_change_ticket_pressed",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                // The change screen events use a change_ticket prefix instead of trip_detail and
                // carry no service type.
                ChangeOpened -> event(name = "change_ticket_screen_opened")

                // Pressing change on that screen. Like ChangeOpened it has no fields, so only the
                // name is sent.
                ChangePressed -> event(name = "change_ticket_button_pressed")

                is ContextRefundPressed -> event(
                    name = "trip_detail_context_menu_refund_ticket_pressed",
                    params = mapOf("service" to type.convertToAnalyticName()),
                )

                is AnnulatePressed -> event(
                    name = "cancellation_order_button_pressed",
                )

                is WriteToChat -> event(
                    name = "cancellation_order_chat_button_pressed",
                    params = mapOf("service" to type.convertToAnalyticName())
                )

                is ServiceDetailsOpened -> event(
                    name = "details_screen_opened",
                    params = mapOf("service" to type.convertToAnalyticName())
                )

                is DetailsInfoOpened -> event(
                    name = "details_information_opened",
                    params = mapOf("service" to type.convertToAnalyticName())
                )
            }
    }

    /**
     * Контекстное меню, которое появляется при нажатии на поездку
     */
    sealed class ContextMenu : TripsAnalytics() {

        /**
         * The map in ContextMenu.input holds the enum itself, not a string. The toString
         * override yields the lowercase text ("trip" or "detail"), so renaming a constant does not
         * change that text, but editing these strings does.
         */
        enum class Source {
            TRIP, DETAIL;

            /**
             * The when is exhaustive over the two constants, so any new constant must be given its
             * own text here before the code compiles.
             */
            override fun toString(): String =
                when (this) {
                    TRIP -> "trip"
                    DETAIL -> "detail"
                }
        }


        /**
         * Нажатие на поездку
         */
        data class Pressed(val source: Source) : ContextMenu()

        /**
         * Нажатие на детали поездки из контекстного меню
         */
        data class Details(val source: Source = Source.TRIP) : ContextMenu()

        /**
         * Нажатие на переименовать из контекстного меню
         */
        data class Rename(val source: Source) : ContextMenu()

        /**
         * Нажатие на скачать счёт из контекстного меню
         */
        data class DownloadCheque(val source: Source) : ContextMenu()

        /**
         * Нажатие на скачать план из контекстного меню
         */
        data class DownloadPlan(val source: Source) : ContextMenu()

        /**
         * Нажатие на отправить план из контекстного меню
         */
        data class SendPlan(val source: Source) : ContextMenu()

        /**
         * Нажатие из модалки при скачивании плана на добавить ваучеры
         */
        data object AddVouchers : ContextMenu()

        /**
         * Нажатие из модалки при скачивании плана на скачать
         */
        data object DownloadPlanPressed : ContextMenu()

        /**
         * Нажатие из модалки при переименовании на сохранить
         */
        data object SaveRenameTrip : ContextMenu()

        /**
         * Every event that holds a Source reports it under the same contextMenu key, so the event
         * name alone tells which menu item was pressed. Details defaults its source to TRIP, so
         * Details() reports contextMenu as trip. The three dialog events AddVouchers,
         * DownloadPlanPressed and SaveRenameTrip have no fields and send only their names.
         */
        override val input: EventInput get() =
            when (this) {
                is Pressed -> event(
                    name = "trip_context_menu_pressed",
                    params = mapOf("contextMenu" to source),
                )

                is Details -> event(
                    name = "trip_context_menu_details_pressed",
                    params = mapOf("contextMenu" to source),
                )

                is Rename -> event(
                    name = "trip_context_menu_rename_pressed",
                    params = mapOf("contextMenu" to source),
                )

                is DownloadCheque -> event(
                    name = "trip_context_menu_score_pressed",
                    params = mapOf("contextMenu" to source),
                )

                is DownloadPlan -> event(
                    name = "trip_context_menu_download_plan_pressed",
                    params = mapOf("contextMenu" to source),
                )

                is SendPlan -> event(
                    name = "trip_context_menu_send_plan_pressed",
                    params = mapOf("contextMenu" to source),
                )

                /**
                 * These come from the plan download dialog, so they use a download_plan prefix
                 * instead of trip_context_menu and carry no source.
                 */
                AddVouchers -> event(name = "download_plan_add_vouchers_pressed")

                DownloadPlanPressed -> event(name = "download_plan_download_pressed")

                /**
                 * Sent from the rename dialog's save action under a trip_name prefix. It carries
                 * no source, so the menu that opened the dialog is not reported.
                 */
                SaveRenameTrip -> event(name = "trip_name_save_pressed")
            }
    }
}

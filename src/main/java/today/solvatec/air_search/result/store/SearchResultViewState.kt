package today.solvatec.air_search.result.store

import androidx.compose.runtime.Stable
import com.solvatec.core.presentation.NetworkFailure
import stg.presentation.business.Checkable
import today.solvatec.air_search.common.entity.QuickFilterSearch
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.result.ui.Card

@Stable
data class SearchResultViewState(
    val filters: List<Checkable<Filter>>,
    val sort: List<Checkable<Content.Loaded.Sort>>,
    val isFavorite: Boolean,
    val topBarIsActive: Boolean,
    val title: String,
    val subTitle: String,
    val content: Content,
    val filterCount: Int?,
) {
    /**
     * Sealed, so a `when` over content must cover every case, and adding a case breaks the build
     * wherever one is left out.
     */
    @Stable
    sealed class Content {
        /**
         * Sort is nested here but the top-level sort list uses it whatever the content case.
         */
        @Stable
        data class Loaded(
            val results: List<Card>,
            val isRefreshing: Boolean,
        ) : Content() {
            /**
             * 정렬 항목의 표시 텍스트와 정렬 타입 [type]을 가집니다
             */
            data class Sort(
                val text: String,
                val type: AirSearchRequest.AirSort,
            )
        }

        /**
         * 대기 상태로, 아무 화면도 표시되어선 안됩니다
         */
        @Stable
        data object Preparing : Content()

        /**
         * 결과 데이터 영역에 오류가 있어 RETRY 해야하는 상태
         */
        @Stable
        data class Error(val error: NetworkFailure) : Content()

        /**
         * 원래 리스트를 보여줬으나 방문 후 아무 결과도 없는 상태.
         * TopBar/Pull to Refresh가 보여질 수 있는 상태
         */
        @Stable
        data object NotFound : Content()

        /**
         * 필터가 적용되어 아무 결과도 나오지 않는 상태
         * TopBar/Pull to Refresh/Retry가 보여질 수 있는 상태
         */
        @Stable
        data object NotFoundWithFilters : Content()

        /**
         * 검색결과는 기간이 지났으므로, Outdated 화면으로 이동한다
         */
        @Stable
        data object OutDated : Content()
    }

    @Stable
    data class Filter(val text: String, val tag: QuickFilterSearch)
}

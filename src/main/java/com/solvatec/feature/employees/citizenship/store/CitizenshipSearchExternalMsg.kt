/*
 * Declares the CitizenshipSearchMsg variants for going back, picking a citizenship, refreshing and
 * changing the search query.
 */
package com.solvatec.feature.employees.citizenship.store

import com.solvatec.core.network.common.dto.Citizenship

/**
 * Because the class is sealed, a when over these variants can be exhaustive without an else
 * branch.
 */
sealed class CitizenshipSearchExternalMsg: CitizenshipSearchMsg {
    data object OnBack : CitizenshipSearchExternalMsg()
    data class OnCitizenshipClicked(val citizenship: Citizenship) : CitizenshipSearchExternalMsg()
    data class OnRefresh(val swipeRefresh: Boolean) : CitizenshipSearchExternalMsg()
    data class SearchQueryChanged(val query: String) : CitizenshipSearchExternalMsg()
}

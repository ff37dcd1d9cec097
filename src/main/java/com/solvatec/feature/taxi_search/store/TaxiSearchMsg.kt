/*
 * Sealed root joining external and internal messages so matches stay exhaustive.
 */
package com.solvatec.feature.taxi_search.store

sealed interface TaxiSearchMsg

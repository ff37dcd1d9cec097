/*
 * Holds five composable lambdas, each of which calls Main with one fixed SearchEmployeesViewState
 * and an empty handler for every one of its eight callbacks. The states step through the screen's
 * content cases: first-time loading, a loaded page, a loaded page with load-more still running, a
 * connection failure, and a loaded page whose load-more failed. The single object is the only
 * shared state. Its init blocks run in source order when the object is first touched, so every
 * lambda is assigned before code outside the object can read it, and the lambdas need no calling
 * order among themselves.
 */
package com.solvatec.feature.employees.search.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.search.store.EmployeeItem

/**
 * The object has no methods, and all its behaviour sits in the five properties below. Being an
 * object, it has one instance whose initialization runs once.
 */
object `ComposableSingletons$SearchEmployeesUiKt` {
    
    /**
     * Declared lateinit because the value is set in the following init block rather than at the
     * declaration, and internal keeps it visible only inside this module. A read before that block
     * runs would throw UninitializedPropertyAccessException, which can only happen from code
     * inside this object's own initialization.
     */
    internal lateinit var `lambda-1`: @Composable () -> Unit

    /**
     * Each invocation of the lambda builds a new SearchEmployeesViewState, since nothing here
     * keeps it across recompositions. Because every handler is empty, query edits, clicks, retries
     * and refreshes leave the passed state unchanged.
     */
    init {
        // Initial screen with an empty query and FirstTimeLoading. This is the only lambda with
        // the USER status filter set, so it alone shows the filter chip as active.
        `lambda-1` = {
            com.solvatec.feature.employees.search.ui.Main(
                state = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    content = com.solvatec.feature.employees.search.store.Content.FirstTimeLoading,
                    filter = StatusInt.USER
                ),
                onQueryChange = {
                },
                onEmployeeClick = { _, _ ->
                },
                onAddEmployeeClick = {
                },
                onFiltersClick = {
                },
                onBackClick = {
                },
                onLoadRequest = {
                },
                onRetry = {
                },
                onSwipeRefresh = {
                }
            )
        }
    }

    /**
     * Uses the same lateinit and init pairing as lambda-1, so the property stays unset until
     * initialization reaches the block below.
     */
    internal lateinit var `lambda-2`: @Composable () -> Unit

    /**
     * The list is passed as given, and nothing in this lambda filters it by the query. Lambdas 3
     * and 5 reuse the first six and first seven of these items with the same ids and names, so the
     * three loaded variants differ only in list length and loadMoreState.
     */
    init {
        // Loaded content for a two-letter query with ten items, ids 1 to 10. Both loadMoreState and
        // canPaging report that nothing more is pending. No status filter is set.
        `lambda-2` = {
            com.solvatec.feature.employees.search.ui.Main(
                state = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "Ан",
                    content = com.solvatec.feature.employees.search.store.Content.Loaded(
                        loadMoreState = com.solvatec.feature.employees.search.store.LoadMoreState.Loaded,
                        canPaging = false,
                        employees = listOf(
                            EmployeeItem(id = 1L, name = "Андреев Олег Максимович"),
                            EmployeeItem(id = 2L, name = "Анисимов Кирилл Романович"),
                            EmployeeItem(id = 3L, name = "Белов Артем Сергеевич"),
                            EmployeeItem(id = 4L, name = "Быкова Елена Олеговна"),
                            EmployeeItem(id = 5L, name = "Воронин Павел Андреевич"),
                            EmployeeItem(id = 6L, name = "Ильин Григорий Николаевич"),
                            EmployeeItem(id = 7L, name = "Игнатьева Марина Денисовна"),
                            EmployeeItem(id = 8L, name = "Иванов Иван Иванович"),
                            EmployeeItem(id = 9L, name = "Петров Петр Петрович"),
                            EmployeeItem(id = 10L, name = "Константинов Константин Константинович")
                        )
                    ),
                    filter = null
                ),
                onQueryChange = {
                },
                onEmployeeClick = { _, _ ->
                },
                onAddEmployeeClick = {
                },
                onFiltersClick = {
                },
                onBackClick = {
                },
                onLoadRequest = {
                },
                onRetry = {
                },
                onSwipeRefresh = {
                }
            )
        }
    }

    /**
     * Assigned in the next init block, after lambda-1 and lambda-2, following source order.
     */
    internal lateinit var `lambda-3`: @Composable () -> Unit

    /**
     * Loading is referenced without a constructor call, as Loaded is in lambda-2, so no new
     * LoadMoreState is built here. The query is empty even though content is loaded, and the six
     * items are ids 1 to 6.
     */
    init {
        // Loaded content with six items while the load-more step is still Loading, even though
        // canPaging is false. Main is called here by its short name from the same package.
        `lambda-3` = {
            Main(
                state = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    content = com.solvatec.feature.employees.search.store.Content.Loaded(
                        loadMoreState = com.solvatec.feature.employees.search.store.LoadMoreState.Loading,
                        canPaging = false,
                        employees = listOf(
                            EmployeeItem(id = 1L, name = "Андреев Олег Максимович"),
                            EmployeeItem(id = 2L, name = "Анисимов Кирилл Романович"),
                            EmployeeItem(id = 3L, name = "Белов Артем Сергеевич"),
                            EmployeeItem(id = 4L, name = "Быкова Елена Олеговна"),
                            EmployeeItem(id = 5L, name = "Воронин Павел Андреевич"),
                            EmployeeItem(id = 6L, name = "Ильин Григорий Николаевич")
                        )
                    ),
                    filter = null
                ),
                onQueryChange = {
                },
                onEmployeeClick = { _, _ ->
                },
                onAddEmployeeClick = {
                },
                onFiltersClick = {
                },
                onBackClick = {
                },
                onLoadRequest = {
                },
                onRetry = {
                },
                onSwipeRefresh = {
                }
            )
        }
    }

    /**
     * Declared like the others and set in the next init block.
     */
    internal lateinit var `lambda-4`: @Composable () -> Unit

    /**
     * Content.Failure carries one entry of the nested ErrorType. Compared with lambda-1, both the
     * content and the filter differ, while the query stays empty.
     */
    init {
        // Failure content with NO_CONNECTION and no items.
        `lambda-4` = {
            com.solvatec.feature.employees.search.ui.Main(
                state = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    content = com.solvatec.feature.employees.search.store.Content.Failure(
                        error = com.solvatec.feature.employees.search.store.Content.ErrorType.NO_CONNECTION
                    ),
                    filter = null
                ),
                onQueryChange = {
                },
                onEmployeeClick = { _, _ ->
                },
                onAddEmployeeClick = {
                },
                onFiltersClick = {
                },
                onBackClick = {
                },
                onLoadRequest = {
                },
                onRetry = {
                },
                onSwipeRefresh = {
                }
            )
        }
    }

    /**
     * Last property of the object. The object's initialization is complete once its init block
     * below has run.
     */
    internal lateinit var `lambda-5`: @Composable () -> Unit

    /**
     * LoadMoreState.Failure() is a constructor call, so every invocation of this lambda makes a
     * new instance, unlike Loaded and Loading in the earlier lambdas. The seven items are
     * lambda-3's six plus id 7, which keeps the ids running from 1 to 7.
     */
    init {
        // Loaded content with seven items whose load-more step failed. Failure() takes no
        // arguments here.
        `lambda-5` = {
            com.solvatec.feature.employees.search.ui.Main(
                state = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    content = com.solvatec.feature.employees.search.store.Content.Loaded(
                        loadMoreState = com.solvatec.feature.employees.search.store.LoadMoreState.Failure(),
                        canPaging = false,
                        employees = listOf(
                            EmployeeItem(id = 1L, name = "Андреев Олег Максимович"),
                            EmployeeItem(id = 2L, name = "Анисимов Кирилл Романович"),
                            EmployeeItem(id = 3L, name = "Белов Артем Сергеевич"),
                            EmployeeItem(id = 4L, name = "Быкова Елена Олеговна"),
                            EmployeeItem(id = 5L, name = "Воронин Павел Андреевич"),
                            EmployeeItem(id = 6L, name = "Ильин Григорий Николаевич"),
                            EmployeeItem(id = 7L, name = "Игнатьева Марина Денисовна")
                        )
                    ),
                    filter = null
                ),
                onQueryChange = {
                },
                onEmployeeClick = { _, _ ->
                },
                onAddEmployeeClick = {
                },
                onFiltersClick = {
                },
                onBackClick = {
                },
                onLoadRequest = {
                },
                onRetry = {
                },
                onSwipeRefresh = {
                }
            )
        }
    }

}

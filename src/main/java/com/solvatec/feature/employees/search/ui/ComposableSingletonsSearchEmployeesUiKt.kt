package com.solvatec.feature.employees.search.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.search.store.EmployeeItem

/**
 * Holds five fixed screens for Main, one per content state. Every callback is a no-op, so taps,
 * scrolls and typing change nothing. Each view state is built once and never changes.
 */
object `ComposableSingletons$SearchEmployeesUiKt` {
    
    /**
     * Each lambda is declared lateinit and assigned in the init block right after it. Init blocks
     * run in textual order when the object is first used, so all five lambdas are set before any
     * outside code can read them.
     */
    internal lateinit var `lambda-1`: @Composable () -> Unit

    init {
        // Initial screen with an empty query and FirstTimeLoading. This is the only lambda with
        // showCurrentStatus set to true, so it alone shows the USER status header.
        `lambda-1` = {
            com.solvatec.feature.employees.search.ui.Main(
                viewState = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    waitDebounce = false,
                    atBottom = true,
                    content = com.solvatec.feature.employees.search.store.Content.FirstTimeLoading,
                    currentPersonalStatus = StatusInt.USER,
                    showCurrentStatus = true
                ),
                openEmployee = {
                },
                changeStatus = { _, _ -> 
                },
                removeFromStatusScreen = { 
                },
                scrolledToTop = { 
                },
                employeeClicked = { 
                },
                onChangeStatusClick = { 
                },
                onFilterButtonClick = { 
                },
                onQuery = { 
                }
            )
        }
    }

    /**
     * The ids in each item list are distinct and run from 1 upward, so every list holds only
     * unique ids.
     */
    internal lateinit var `lambda-2`: @Composable () -> Unit

    init {
        // Loaded content for a two-letter query with ten items, ids 1 to 10. Both moreState and
        // fullListLoaded report that nothing more is pending. The header for the current status is
        // hidden.
        `lambda-2` = {
            com.solvatec.feature.employees.search.ui.Main(
                viewState = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "Ан",
                    waitDebounce = false,
                    atBottom = true,
                    content = com.solvatec.feature.employees.search.store.Content.Loaded(
                        moreState = com.solvatec.feature.employees.search.store.LoadMoreState.Loaded,
                        fullListLoaded = true,
                        items = listOf(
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
                    currentPersonalStatus = StatusInt.USER,
                    showCurrentStatus = false
                ),
                openEmployee = {
                },
                changeStatus = { _, _ -> 
                },
                removeFromStatusScreen = { 
                },
                scrolledToTop = { 
                },
                employeeClicked = { 
                },
                onChangeStatusClick = { 
                },
                onFilterButtonClick = { 
                },
                onQuery = { 
                }
            )
        }
    }

    internal lateinit var `lambda-3`: @Composable () -> Unit

    init {
        // Loaded content with six items while the load-more step is still Loading, even though
        // fullListLoaded is true. Main is called here by its short name from the same package.
        `lambda-3` = {
            Main(
                viewState = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    waitDebounce = false,
                    atBottom = true,
                    content = com.solvatec.feature.employees.search.store.Content.Loaded(
                        moreState = com.solvatec.feature.employees.search.store.LoadMoreState.Loading,
                        fullListLoaded = true,
                        items = listOf(
                            EmployeeItem(id = 1L, name = "Андреев Олег Максимович"),
                            EmployeeItem(id = 2L, name = "Анисимов Кирилл Романович"),
                            EmployeeItem(id = 3L, name = "Белов Артем Сергеевич"),
                            EmployeeItem(id = 4L, name = "Быкова Елена Олеговна"),
                            EmployeeItem(id = 5L, name = "Воронин Павел Андреевич"),
                            EmployeeItem(id = 6L, name = "Ильин Григорий Николаевич")
                        )
                    ),
                    currentPersonalStatus = StatusInt.USER,
                    showCurrentStatus = false
                ),
                openEmployee = {
                },
                changeStatus = { _, _ -> 
                },
                removeFromStatusScreen = { 
                },
                scrolledToTop = { 
                },
                employeeClicked = { 
                },
                onChangeStatusClick = { 
                },
                onFilterButtonClick = { 
                },
                onQuery = { 
                }
            )
        }
    }

    internal lateinit var `lambda-4`: @Composable () -> Unit

    init {
        // Failure content with NO_CONNECTION and no items. This and the next lambda are the only
        // ones with waitDebounce set to true.
        `lambda-4` = {
            com.solvatec.feature.employees.search.ui.Main(
                viewState = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    waitDebounce = true,
                    atBottom = true,
                    content = com.solvatec.feature.employees.search.store.Content.Failure(
                        errorType = com.solvatec.feature.employees.search.store.Content.ErrorType.NO_CONNECTION
                    ),
                    currentPersonalStatus = StatusInt.USER,
                    showCurrentStatus = false
                ),
                openEmployee = {
                },
                changeStatus = { _, _ -> 
                },
                removeFromStatusScreen = { 
                },
                scrolledToTop = { 
                },
                employeeClicked = { 
                },
                onChangeStatusClick = { 
                },
                onFilterButtonClick = { 
                },
                onQuery = { 
                }
            )
        }
    }

    internal lateinit var `lambda-5`: @Composable () -> Unit

    init {
        // Loaded content with seven items whose load-more step failed. Failure() takes no
        // arguments here. waitDebounce is true, as in the lambda above.
        `lambda-5` = {
            com.solvatec.feature.employees.search.ui.Main(
                viewState = com.solvatec.feature.employees.search.store.SearchEmployeesViewState(
                    query = "",
                    waitDebounce = true,
                    atBottom = true,
                    content = com.solvatec.feature.employees.search.store.Content.Loaded(
                        moreState = com.solvatec.feature.employees.search.store.LoadMoreState.Failure(),
                        fullListLoaded = true,
                        items = listOf(
                            EmployeeItem(id = 1L, name = "Андреев Олег Максимович"),
                            EmployeeItem(id = 2L, name = "Анисимов Кирилл Романович"),
                            EmployeeItem(id = 3L, name = "Белов Артем Сергеевич"),
                            EmployeeItem(id = 4L, name = "Быкова Елена Олеговна"),
                            EmployeeItem(id = 5L, name = "Воронин Павел Андреевич"),
                            EmployeeItem(id = 6L, name = "Ильин Григорий Николаевич"),
                            EmployeeItem(id = 7L, name = "Игнатьева Марина Денисовна")
                        )
                    ),
                    currentPersonalStatus = StatusInt.USER,
                    showCurrentStatus = false
                ),
                openEmployee = {
                },
                changeStatus = { _, _ -> 
                },
                removeFromStatusScreen = { 
                },
                scrolledToTop = { 
                },
                employeeClicked = { 
                },
                onChangeStatusClick = { 
                },
                onFilterButtonClick = { 
                },
                onQuery = { 
                }
            )
        }
    }

}

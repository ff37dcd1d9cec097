/*
 * Holds two composable lambdas as JVM fields: an empty row-scoped body, and a block that renders
 * Content with a fixed SchemeApprovalViewState.Loaded. That fixed state describes three approval
 * steps with seven sample approvers. It passes empty lambdas for back, submit and comment input,
 * so rendering it reads no data source and triggers no navigation or submission. Nothing here is
 * computed at call time. Each lambda is built once when the object is initialized and then reused
 * on every read.
 */
package com.solvatec.feature.booking.schemeapproval.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveState
import stg.presentation.business.Checkable

/**
 * As a Kotlin object, its fields are initialized once. Because they are declared var, any code in
 * the module can replace a lambda, and every later reader gets the replacement.
 */
internal object ComposableSingletonsUiKt {

    @kotlin.jvm.JvmField
    internal var lambda1: @Composable RowScope.() -> Unit = { }

    @kotlin.jvm.JvmField
    internal var lambda2: @Composable () -> Unit = {
        Content(
            state = SchemeApprovalViewState.Loaded(
                steps = listOf(
                    SchemeApprovalViewState.Loaded.ApproveStep(
                        stepTitle = "Шаг №1",
                        selectApproversTitle = "Запрос на согласование получат:",
                        approvers = listOf(
                            Checkable.Unchecked(
                                SchemeApprovalViewState.Loaded.Approver(
                                    value = SchemeApproveState.ApproverId.User(id = "65cc781a9259e8e1eb807e7c"),
                                    order = 1,
                                    name = "Тестов А.А.",
                                    email = "approver.a@mail.example"
                                )
                            ),
                            Checkable.Unchecked(
                                SchemeApprovalViewState.Loaded.Approver(
                                    value = SchemeApproveState.ApproverId.User(id = "65cc781a9259e8e1eb807e7c"),
                                    order = 2,
                                    name = "Примеров Б.Б.",
                                    email = "approver.b@mail.example"
                                )
                            ),
                            Checkable.Unchecked(
                                SchemeApprovalViewState.Loaded.Approver(
                                    value = SchemeApproveState.ApproverId.User(id = "65cc781a9259e8e1eb807e7c"),
                                    order = 3,
                                    name = "Образцов В.В.",
                                    email = "approver.c@mail.example"
                                )
                            )
                        ),
                        approvalConditionTitleTitle = "Требуется согласование всех участников",
                        TravelApprovalApproversResponse.StepCondition.ALL_APPROVERS,
                        true to ""
                    ),
                    SchemeApprovalViewState.Loaded.ApproveStep(
                        stepTitle = "Шаг №2",
                        selectApproversTitle = "Если предыдущий шаг согласования пройден, запрос получит:",
                        approvers = listOf(
                            Checkable.Unchecked(
                                SchemeApprovalViewState.Loaded.Approver(
                                    value = SchemeApproveState.ApproverId.User(id = "65cc781a9259e8e1eb807e7c"),
                                    order = 4,
                                    name = "Условный Г.Г.",
                                    email = "approver.a@mail.example"
                                )
                            ),
                            Checkable.Unchecked(
                                SchemeApprovalViewState.Loaded.Approver(
                                    value = SchemeApproveState.ApproverId.User(id = "65cc781a9259e8e1eb807e7c"),
                                    order = 5,
                                    name = "admin@test.example",
                                    email = "admin@test.example"
                                )
                            )
                        ),
                        approvalConditionTitleTitle = "Требуется согласование всех участников",
                        TravelApprovalApproversResponse.StepCondition.ALL_APPROVERS,
                        true to ""
                    ),
                    SchemeApprovalViewState.Loaded.ApproveStep(
                        stepTitle = "Шаг №3",
                        selectApproversTitle = "Выберите, кому отправить запрос после прохождения предыдущего шага:",
                        approvers = listOf(
                            Checkable.Unchecked(
                                SchemeApprovalViewState.Loaded.Approver(
                                    value = SchemeApproveState.ApproverId.User(id = "65cc781a9259e8e1eb807e7c"),
                                    order = 6,
                                    name = "Выдуманный Д.Д.",
                                    email = "approver.a@mail.example"
                                )
                            ),
                            Checkable.Checked(
                                SchemeApprovalViewState.Loaded.Approver(
                                    value = SchemeApproveState.ApproverId.User(id = "65cc781a9259e8e1eb807e7c"),
                                    order = 7,
                                    name = "Длиннофамильнейший Е.Е.",
                                    email = "approver.b@mail.example"
                                )
                            )
                        ),
                        approvalConditionTitleTitle = "Достаточно согласования хотя бы одного участника",
                        TravelApprovalApproversResponse.StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED,
                        true to ""
                    )
                ),
                canAddApprovalStep = true,
                approvalCommentTitle = "Напишите комментарий для\u00A0согласующего"
            ),
            onBack = {},
            onSubmitClick = {},
            onInputComment = {}
        )
    }
}

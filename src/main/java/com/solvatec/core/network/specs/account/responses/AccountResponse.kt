/*
 * Describes the account payload decoded with kotlinx.serialization: the user's identity and names,
 * their company, a nested Rights object and the assigned travel policy. Every permission in Rights
 * is an enum, and each enum value is bound to an exact wire string. Each rights enum has a
 * companion default, and Rights.default combines those defaults with zero ids into one fallback
 * instance.
 */
package com.solvatec.core.network.specs.account.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so under default Json settings a payload missing any key fails
 * to decode instead of falling back to Rights.default. approvalSchemeId may be null, but its key
 * is still expected.
 */
@Serializable
data class AccountResponse(
    val userName: String,
    val email: String,
    val companyId: Long,
    val companyName: String,
    val isDemo: Boolean,
    val approvalSchemeId: Long?,
    val rights: Rights,
    val travelPolicy: TravelPolicy,
    val employeeId: Long,
    val surname: String,
    val name: String,
    val patronymic: String,
) {
    @Serializable
    data class Rights(
        val accountId: Long,
        val employeeId: Long,
        val approveExpenseReports: ApproveExpenseReports,
        val createExpenseReports: CreateExpenseReports,
        val buyTripPersonal: BuyTripPersonal,
        val buyTripAccount: BuyTripAccount,
        val finance: Finance,
        val editEmployee: EditEmployee,
        val editRights: EditRights,
        val canLoginVacation: CanLoginVacation,
    ) {
        companion object {
            /**
             * The fallback uses zero for both ids and each enum's own default. Nothing here
             * applies it during decoding, so a caller must substitute it explicitly.
             */
            val default = Rights(
                accountId = 0L,
                employeeId = 0L,
                approveExpenseReports = ApproveExpenseReports.default,
                createExpenseReports = CreateExpenseReports.default,
                buyTripPersonal = BuyTripPersonal.default,
                buyTripAccount = BuyTripAccount.default,
                finance = Finance.default,
                editEmployee = EditEmployee.default,
                editRights = EditRights.default,
                canLoginVacation = CanLoginVacation.default
            )
        }

        @Serializable
        enum class ApproveExpenseReports {
            /**
             * The SerialName strings must match the server text exactly, including case. A string
             * not listed in an enum fails decoding under default settings.
             */
            @SerialName("Unavailable") UNAVAILABLE,
            @SerialName("Available") AVAILABLE;

            companion object {
                val default = UNAVAILABLE
            }
        }

        @Serializable
        enum class Finance {
            @SerialName("Unavailable") UNAVAILABLE,
            @SerialName("Available") AVAILABLE,
            @SerialName("Undefined") UNDEFINED;

            companion object {
                /**
                 * The default here is UNAVAILABLE, not the UNDEFINED constant that EditEmployee
                 * and EditRights use as their default.
                 */
                val default = UNAVAILABLE
            }
        }

        @Serializable
        enum class EditEmployee {
            @SerialName("Undefined") UNDEFINED,
            @SerialName("Personal") PERSONAL,
            @SerialName("All") ALL;

            companion object {
                val default = UNDEFINED
            }
        }

        @Serializable
        enum class EditRights {
            @SerialName("Undefined") UNDEFINED,
            @SerialName("Unavailable") UNAVAILABLE,
            @SerialName("Available") AVAILABLE;

            companion object {
                val default = UNDEFINED
            }
        }

        @Serializable
        enum class CanLoginVacation {
            @SerialName("Disabled") DISABLED,
            @SerialName("ReadOnly") READONLY,
            @SerialName("All") ALL;

            companion object {
                val default = DISABLED
            }
        }

        @Serializable
        enum class BuyTripPersonal {
            @SerialName("Undefined") UNDEFINED,
            @SerialName("Unavailable") UNAVAILABLE,
            @SerialName("OnlyAfterApprove") ONLY_AFTER_APPROVE,
            @SerialName("Limited") LIMITED,
            @SerialName("Unlimited") UNLIMITED,
            @SerialName("TravelPolicy") TRAVEL_POLICY,
            @SerialName("ApprovalScheme") APPROVAL_SCHEME;

            companion object {
                val default = UNDEFINED
            }
        }

        /**
         * Lists the same values as BuyTripPersonal except LIMITED, so "Limited" decodes for
         * personal trips but fails here.
         */
        @Serializable
        enum class BuyTripAccount {
            @SerialName("Undefined") UNDEFINED,
            @SerialName("Unavailable") UNAVAILABLE,
            @SerialName("OnlyAfterApprove") ONLY_AFTER_APPROVE,
            @SerialName("Unlimited") UNLIMITED,
            @SerialName("TravelPolicy") TRAVEL_POLICY,
            @SerialName("ApprovalScheme") APPROVAL_SCHEME;

            companion object {
                val default = UNDEFINED
            }
        }

        @Serializable
        enum class CreateExpenseReports {
            @SerialName("OnlyAfterApprove") ONLY_AFTER_APPROVE,
            @SerialName("Unlimited") UNLIMITED,
            @SerialName("ApprovalScheme") APPROVAL_SCHEME;

            companion object {
                /**
                 * This enum has no Undefined or Unavailable constant, so the fallback is
                 * UNLIMITED.
                 */
                val default = UNLIMITED
            }
        }
    }

    /**
     * Here id is a String, whereas the other ids in this payload are Long.
     */
    @Serializable
    data class TravelPolicy(
        val id: String,
        val name: String
    )
}

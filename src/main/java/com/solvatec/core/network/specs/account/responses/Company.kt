/*
 * Models a company account response decoded with kotlinx.serialization, nesting its departments;
 * shortCompanyName may be null.
 */
package com.solvatec.core.network.specs.account.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Company (
    val companyId: Long,
    val companyName: String,
    val departments: List<Department>,
    val shortCompanyName: String?,
) {
    @Serializable
    data class Department (
        val id: Long,
        val name: String,
        val companyId: Long,
        val status: Status,
    ) {
        enum class Status {
            /**
             * SerialName ties each constant to its wire string, so renaming a constant leaves the
             * JSON unchanged.
             */
            @SerialName("Active")
            ACTIVE,

            @SerialName("Deleted")
            DELETED
        }

    }
}

/*
 * Names the decoded form of a JSON array of user records.
 */
package com.solvatec.core.network.specs.travelapproval.responses

@Suppress("unused")
typealias TravelApprovalUsersResponse = List<TravelApprovalUser>

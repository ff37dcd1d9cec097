/*
 * Wraps the travel-approval endpoints of the network client. Reads of schemes, requests,
 * approvers, approvals and users are GETs with the ids in the path. Sending a cart to approval
 * posts a JSON body, and an approver's decision goes through one private PUT that both approve
 * with a message and reject share. Methods that take a bid run against a specific approval
 * request; the others run against the cart alone.
 */
package com.solvatec.core.network.specs.travelapproval

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.travelapproval.bodyes.TravelApprovalApproveBody
import com.solvatec.core.network.specs.travelapproval.bodyes.TravelApprovalApproveRequest
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalUser
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Travel approval of carts: approval schemes and their approvers, approval requests (bids) a cart
 * is booked under, sending a cart to approval and the approvers' resolutions.
 */
class TravelApprovalSpec(internal val client: NetworkClient) {

    /**
     * Only the scheme id is sent, and the result is read as a plain Boolean.
     */
    suspend fun exists(schemeId: Long): Either<NetworkResponseFailure, Boolean> = client.request {
        url("travel-approval/schemes/$schemeId/exists")
        method = HttpMethod.Get
    }

    /**
     * The approval requests of the cart's trip.
     */
    suspend fun requests(tripId: Long): Either<NetworkResponseFailure, TravelApprovalResponse> = client.request {
        // Keyed by trip id, not cart id.
        url("travel-approval/requests/$tripId")
        method = HttpMethod.Get
    }

    /**
     * Checks the cart's items against the approval request (bid) without assigning it.
     */
    suspend fun validate(bookId: Long, cartId: Long): Either<NetworkResponseFailure, TravelApprovalValidateResponse> =
        client.request {
            // Here bookId is the approval request's id, and the cart id follows it in the path.
            url("travel-approval/requests/$bookId/validate/$cartId")
            method = HttpMethod.Get
        }

    /**
     * Same path shape as validate, but a POST to assign, and it returns the same validation
     * response.
     */
    suspend fun assignBid(bookId: Long, cartId: Long): Either<NetworkResponseFailure, TravelApprovalValidateResponse> =
        client.request {
            url("travel-approval/requests/$bookId/assign/$cartId")
            method = HttpMethod.Post
        }

    /**
     * Approvers for sending the cart without a bid; bidRequest gives them for sending under one.
     */
    suspend fun approvers(cartId: Long): Either<NetworkResponseFailure, TravelApprovalApproversResponse> = client.request {
        url("travel-approval/cart/$cartId/approvers")
        method = HttpMethod.Get
    }

    /**
     * The approvers of the cart when it is sent under the approval request (bid).
     */
    suspend fun bidRequest(cartId: Long, bidId: Long): Either<NetworkResponseFailure, TravelApprovalApproversResponse> =
        client.request {
            // Cart id first, then bid id, the reverse of validate's order.
            url("travel-approval/cart/$cartId/request/$bidId/approvers")
            method = HttpMethod.Get
        }

    /**
     * Sends the cart to approval.
     */
    suspend fun approve(body: TravelApprovalApproveBody): Either<NetworkResponseFailure, Unit> = client.request {
        // This overload posts the JSON body. The overload with cartId, approvalId and message
        // below is the approver's resolution, not a send.
        url("travel-approval/approve")
        method = HttpMethod.Post
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * Sends the cart to approval under the approval request (bid).
     */
    suspend fun approveRequest(bidId: Long, body: TravelApprovalApproveBody): Either<NetworkResponseFailure, Unit> =
        client.request {
            // The bid id goes in the path, and the same body type as approve is sent.
            url("travel-approval/requests/$bidId/approve")
            method = HttpMethod.Post
            contentType(ContentType.Application.Json)
            setBody(body)
        }

    /**
     * The approver's approval of the cart.
     */
    suspend fun approve(cartId: Long, approvalId: String, message: String): Either<NetworkResponseFailure, Unit> =
        resolve(cartId, approvalId, BookingResponse.Status.APPROVED, message)

    /**
     * Same request as the approve overload above, with DECLINED as the resolution instead of
     * APPROVED.
     */
    suspend fun reject(cartId: Long, approvalId: String, message: String): Either<NetworkResponseFailure, Unit> =
        resolve(cartId, approvalId, BookingResponse.Status.DECLINED, message)

    suspend fun approvals(): Either<NetworkResponseFailure, List<ApprovalsItemResponse>> = client.request {
        url("travel-approval/approvals")
        method = HttpMethod.Get
    }

    suspend fun users(): Either<NetworkResponseFailure, List<TravelApprovalUser>> = client.request {
        url("travel-approval/users")
        method = HttpMethod.Get
    }

    /**
     * users takes no id; this call adds the employee id to the same path.
     */
    suspend fun usersOfEmployee(employeeId: Long): Either<NetworkResponseFailure, List<TravelApprovalUser>> =
        client.request {
            url("travel-approval/users/$employeeId")
            method = HttpMethod.Get
        }

    /**
     * Shared by both resolutions: the approval id goes in the path, and the cart id, resolution
     * and comment go in the JSON body.
     */
    private suspend fun resolve(
        cartId: Long,
        approvalId: String,
        resolution: BookingResponse.Status,
        message: String,
    ): Either<NetworkResponseFailure, Unit> = client.request {
        url("travel-approval/resolution/$approvalId")
        method = HttpMethod.Put
        contentType(ContentType.Application.Json)
        setBody(
            TravelApprovalApproveRequest(
                cartId = cartId,
                resolution = resolution,
                message = TravelApprovalApproveRequest.Message(comment = message),
            )
        )
    }
}

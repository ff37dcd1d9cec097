package com.solvatec.core.network.common.client

import kotlinx.serialization.Serializable

@Serializable
sealed interface HttpError {
  val code: Int

  @Serializable
  data class ServerError(override val code: Int) : HttpError

  @Serializable
  data class ClientRequestError(override val code: Int) : HttpError {
    companion object {
      /**
       * Data class equality means any ClientRequestError with code 400 equals badRequest, not just
       * this instance.
       */
      val badRequest = ClientRequestError(400)
      val notFound = ClientRequestError(404)
    }
  }

  @Serializable
  data class RedirectResponseError(override val code: Int) : HttpError
}

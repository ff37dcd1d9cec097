package com.solvatec.core.network.specs.expense

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

class ExpenseSpec(
    private val client: NetworkClient
) {

    suspend fun downloadReport(
        reportId: Long,
        fileType: String
    ): Either<NetworkResponseFailure, String> {
        val builder = HttpRequestBuilder()

        // Формируем URL для скачивания
        val downloadUrl = "expense/report/$reportId/file/$fileType"
        builder.url(downloadUrl)
        builder.method = HttpMethod.Get

        // Добавляем параметры
        builder.parameter("reportId", reportId)
        builder.parameter("fileType", fileType)

        // Выполняем запрос
        val responseEither: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        // Читаем тело ответа как строку
        val bodyEither: Either<Throwable, String> = when (responseEither) {
            is Either.Left -> responseEither
            is Either.Right -> try {
                // A failure while reading the body is logged the same way as a request failure.
                Either.Right(responseEither.right.call.body<String>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // A successful body returns here, so everything below runs only on failure.
        val error = when (bodyEither) {
            is Either.Left -> bodyEither.left
            is Either.Right -> return bodyEither
        }

        // Собираем данные об ошибке и отправляем их в логи и аналитику
        val failure = NetworkResponseFailure(error)
        // If building the URL throws, fall back to the raw builder string with its path
        // percent-encoded, so the failure can still be logged with a URL.
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // The user id is null if there is no access token or it cannot be parsed.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, error)
        // The status is null when the request itself failed and there was no response.
        client.analyticsService.log(failure, url, responseEither.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}

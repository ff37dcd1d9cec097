/*
 * Builds the account entity from three HTTP calls and publishes it as an LCE state that reloads
 * when updateTrigger emits. The account and headers requests both run, one after the other, and
 * both must succeed. The approval-existence request only adds optional data.
 */
package today.solvatec.core.entity_store.stores.lce_stores

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.common.store.HttpEndpointStore
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import io.github.quarito.monadic.lce.toLCE
import io.github.quarito.monadic.result.Result
import io.github.quarito.monadic.result.isOk
import io.github.quarito.monadic.result.okOrNull
import kotlinx.coroutines.flow.Flow
import stg.network.NetworkService
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import today.solvatec.core.entity_store.endpoint.AccountEndpoint
import today.solvatec.core.entity_store.endpoint.TravelApprovalEndPoint

class AccountStore(
    networkService: NetworkService,
    updateTrigger: Flow<Unit>,
) : HttpEndpointStore<AccountEntity, HttpErrorResponse<String>>(
    updateTrigger = updateTrigger,
    operation = {
        val resultAccount = networkService.request(AccountEndpoint.account())
        val resultHeaders = networkService.request(AccountEndpoint.headers())
        val resultPair: Result<Pair<AccountResponse, AccountHeadersResponse>, HttpFailure<HttpErrorResponse<String>>> =
            if (resultAccount.isOk()) {
                val account = resultAccount.ok
                if (resultHeaders.isOk()) {
                    Result.Ok(account to resultHeaders.ok)
                } else {
                    // The account call succeeded but the headers call failed, so the whole entity
                    // fails with the headers error.
                    resultHeaders as Result.Error
                }
            } else {
                // If the account call failed, its error wins even when the headers call also
                // failed.
                resultAccount as Result.Error
            }
        // Approval existence is only requested when the account has an approval scheme.
        val result = resultPair.okOrNull()?.first?.approvalSchemeId
            ?.let { approvalSchemeId -> networkService.request(TravelApprovalEndPoint.exists(approvalSchemeId)) }
            ?: Result.Error(HttpFailure.Unknown(null))
        val resultEntity: Result<AccountEntity, HttpFailure<HttpErrorResponse<String>>> =
            if (resultPair.isOk()) {
                // A failed or skipped approval check never fails the entity, because okOrNull()
                // turns any error into null, including the Unknown(null) fallback. For example, if
                // account and headers succeed but the exists call fails, the entity is still
                // built, with null as its third argument.
                val (dto, headers) = resultPair.ok
                Result.Ok(AccountEntity(dto, headers, result.okOrNull()))
            } else {
                resultPair as Result.Error
            }
        resultEntity.toLCE()
    },
)

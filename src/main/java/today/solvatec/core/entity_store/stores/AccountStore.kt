/*
 * Builds an account store whose load step fetches account details and headers, merges them into
 * one result and adds an approval-scheme existence check. The merged result becomes an
 * AccountEntity operation for NetworkOperationStore, which reloads when updateTrigger emits. The
 * public observers derive the email, the success value and the demo flag as eager StateFlows in
 * the store's coroutineScope.
 */
package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.account.responses.AccountHeadersResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.store.NetworkOperationStore
import com.solvatec.core.presentation.store.observeSuccessOrNull
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn

class AccountStore(
  networkService: NetworkService,
  updateTrigger: Flow<Unit>,
) : NetworkOperationStore<AccountEntity>(
  updateTrigger = updateTrigger,
  loadFunc = {
    with(networkService) {
      // Both requests run one after another before either result is checked, so headers are
      // fetched even when the account request fails.
      val accountEither = account.account()
      val headersEither = account.headers()
      // An account failure comes first; otherwise a headers failure is returned, and only two
      // successes make a Right pair.
      val either: Either<NetworkResponseFailure, Pair<AccountResponse, AccountHeadersResponse>> =
        when (accountEither) {
          is Either.Left -> accountEither
          is Either.Right -> {
            val accountResponse = accountEither.right
            if (headersEither.isRight) {
              val headersResponse = (headersEither as Either.Right).right
              Either.Right(Pair(accountResponse, headersResponse))
            } else {
              // The cast only retypes the Left, whose failure value passes through unchanged.
              @Suppress("UNCHECKED_CAST")
              headersEither as Either<NetworkResponseFailure, Pair<AccountResponse, AccountHeadersResponse>>
            }
          }
        }
      // Without an approval scheme the approval check resolves to an internal failure
      val bidExists = either.rightOrNull()?.first?.approvalSchemeId
        ?.let { id -> networkService.travelApproval.exists(id) }
        ?: Either.Left(NetworkResponseFailure.Internal())
      // A failed approval check only leaves bidExists null and never fails the entity, whose Left
      // comes solely from the account or headers calls.
      val entityEither: Either<NetworkResponseFailure, AccountEntity> = if (either.isRight) {
        val (accountInfo, accountHeaders) = (either as Either.Right).right
        Either.Right(
          AccountEntity(
            info = accountInfo,
            headers = accountHeaders,
            bidExists = bidExists.rightOrNull()
          )
        )
      } else {
        @Suppress("UNCHECKED_CAST")
        either as Either<NetworkResponseFailure, AccountEntity>
      }
      entityEither.toOperation()
    }
  },
) {

  fun observeEmail(): StateFlow<String?> = observeSuccessOrNull(coroutineScope)
    .map { it?.info?.email }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

  fun observeSuccessOrNull(): StateFlow<AccountEntity?> = observeSuccessOrNull(coroutineScope)

  // Non-success emissions are dropped, so the flag stays false until the first success and then
  // keeps the last loaded value while later loads prepare or fail.
  fun observeDemoModeOrDefault(): StateFlow<Boolean> = observe()
    .mapNotNull { it.successOrNull() }
    .map { it.info.isDemo }
    .stateIn(coroutineScope, SharingStarted.Eagerly, false)
}

/*
 * Adapts an AccountEntity operation into the deprecated AccountHeadersData and AccountInfoData
 * shapes, which hold the load state apart from the data fields. Each factory maps the state
 * without its payload and copies fields from the success value.
 */
@file:JvmName("AccountStoreKt")

package today.solvatec.core.entity_store.stores

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.ParcelableOperation
import com.solvatec.core.presentation.entities.account.AccountHeadersData
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.core.presentation.failure
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success
import com.solvatec.core.presentation.successOrNull

@Deprecated("Use AccountEntity")
public operator fun AccountHeadersData.Companion.invoke(
  entityOperation: Operation<out NetworkFailure, AccountEntity>
): AccountHeadersData {
  // Null unless the operation is a Success, so every copied field is null while preparing or after
  // a failure.
  val entitySuccess = entityOperation.successOrNull()
  return AccountHeadersData(
    when (entityOperation) {
      // The state keeps Preparing, Success or Failure, but Success now carries Unit and Failure
      // the same failure value.
      Operation.Preparing -> Operation.preparing()
      is Operation.Success -> Operation.success(Unit)
      is Operation.Failure -> Operation.failure(entityOperation.value)
    },
    entitySuccess?.info,
    entitySuccess?.headers,
    entitySuccess?.bidExists,
  )
}

@Deprecated("Use AccountEntity")
public operator fun AccountInfoData.Companion.invoke(
  entityOperation: Operation<out NetworkFailure, AccountEntity>
): AccountInfoData {
  val entitySuccess = entityOperation.successOrNull()
  return AccountInfoData(
    when (entityOperation) {
      // Unlike the headers factory, the state uses ParcelableOperation variants and only the info
      // field is copied.
      Operation.Preparing -> ParcelableOperation.Preparing
      is Operation.Success -> ParcelableOperation.Success(ParcelableOperation.Unit)
      is Operation.Failure -> ParcelableOperation.Failure(entityOperation.value)
    },
    entitySuccess?.info,
  )
}

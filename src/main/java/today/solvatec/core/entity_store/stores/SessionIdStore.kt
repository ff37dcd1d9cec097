package today.solvatec.core.entity_store.stores

import stg.std.store.EntityStore
import java.util.UUID

// Every mutation replaces the current session id with a freshly generated one.
class SessionIdStore : EntityStore<String>(
    newSessionId(),
    block = { newSessionId() },
)

/**
 * A random UUID string gives each session a distinct id in practice.
 */
private fun newSessionId(): String = UUID.randomUUID().toString()

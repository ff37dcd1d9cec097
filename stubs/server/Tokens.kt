// Backend stand-in (stubs/server): the JWT access and refresh tokens that it issues and checks.
// The app reads the claim user_id from the access token (core/network/common/TokenKt.kt).
package stubs.server

import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class Tokens(
    private val accessLifetimeSeconds: Long,
    private val refreshLifetimeSeconds: Long = 30L * 24 * 3600,
) {
    data class Claims(val userId: String, val type: String, val workspace: String, val expiresAt: Long, val id: String)

    data class Pair(val access: String, val refresh: String)

    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val encoder = Base64.getUrlEncoder().withoutPadding()
    private val decoder = Base64.getUrlDecoder()

    /** Refresh tokens still valid; a refresh token works once (it is swapped for a new pair). */
    private val liveRefreshTokens = mutableSetOf<String>()

    @Synchronized
    fun issue(user: User, workspace: String = "solvatec"): Pair {
        val now = System.currentTimeMillis() / 1000
        val access = sign(user, "access", workspace, now, now + accessLifetimeSeconds)
        val refresh = sign(user, "refresh", workspace, now, now + refreshLifetimeSeconds)
        liveRefreshTokens += refresh
        return Pair(access, refresh)
    }

    /** The claims of a valid, unexpired access token, or null. */
    fun readAccess(token: String?): Claims? = read(token)?.takeIf { it.type == "access" }

    /** Spends a refresh token: its claims if it was valid and unused, else null. */
    @Synchronized
    fun spendRefresh(token: String?): Claims? {
        val claims = read(token)?.takeIf { it.type == "refresh" } ?: return null
        return if (liveRefreshTokens.remove(token)) claims else null
    }

    @Synchronized
    fun revokeAll(userId: String) {
        liveRefreshTokens.removeAll { read(it)?.userId == userId }
    }

    private fun sign(user: User, type: String, workspace: String, issuedAt: Long, expiresAt: Long): String {
        val header = obj("alg" to "HS256", "typ" to "JWT")
        val payload = obj(
            "sub" to user.id,
            "user_id" to user.id,
            "email" to user.email,
            "employee_id" to user.employeeId.toString(),
            "company_id" to user.companyId.toString(),
            "token_type" to type,
            "workspace" to workspace,
            "iat" to issuedAt,
            "nbf" to issuedAt,
            "exp" to expiresAt,
            "jti" to UUID.randomUUID().toString(),
        )
        val unsigned = encoder.encodeToString(header.toString().toByteArray()) + "." +
            encoder.encodeToString(payload.toString().toByteArray())
        return unsigned + "." + encoder.encodeToString(mac(unsigned))
    }

    private fun read(token: String?): Claims? {
        val parts = token?.removePrefix("Bearer ")?.trim()?.split('.') ?: return null
        if (parts.size != 3) return null
        val expected = encoder.encodeToString(mac(parts[0] + "." + parts[1]))
        if (expected != parts[2]) return null
        val payload = runCatching { Json.parseToJsonElement(String(decoder.decode(parts[1]))) as JsonObject }.getOrNull()
            ?: return null
        val expiresAt = payload.long("exp") ?: return null
        if (expiresAt <= System.currentTimeMillis() / 1000) return null
        return Claims(
            userId = payload.text("user_id") ?: return null,
            type = payload.text("token_type") ?: return null,
            workspace = payload.text("workspace") ?: "solvatec",
            expiresAt = expiresAt,
            id = payload.text("jti").orEmpty(),
        )
    }

    private fun mac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())
}

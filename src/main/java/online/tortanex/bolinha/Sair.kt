/*
 * Signs out on the server, then clears all local session data.
 */
package online.tortanex.bolinha

import kotlinx.serialization.json.JsonObject

/** Encerra a sessão no servidor, solta o token e apaga a conta guardada. */
suspend fun sairDaConta(e: Estado) {
    // Any failure is swallowed, so local sign-out always runs.
    runCatching { Api.post("/api/auth/logout", JsonObject(emptyMap())) }
    Api.token = null
    Guardado.apagarConta()
    e.conta = null
    Registro.log("Saiu da conta.")
}

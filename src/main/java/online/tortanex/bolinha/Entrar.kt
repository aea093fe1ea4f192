/*
 * Signs in on the server, then keeps the session locally.
 */
package online.tortanex.bolinha

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Entra com código e senha: solta o token, guarda a conta cifrada e lembra o código. */
suspend fun entrarNaConta(e: Estado, codigo: String, senha: String) {
    // A refused login throws ApiErro here, before anything is kept.
    val d = Api.post("/api/auth/login", buildJsonObject { put("codigo", codigo); put("senha", senha) })
    val c = Api.json.decodeFromJsonElement(Conta.serializer(), d)
    Api.token = c.token
    Guardado.salvarConta(c)
    Guardado.ultimoCodigo = codigo
    e.conta = c
    Registro.log("Entrou: $codigo (${c.unidade.ifEmpty { "todas as lojas" }})")
}

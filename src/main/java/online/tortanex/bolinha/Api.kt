/*
 * Sends every JSON request through one OkHttp client: get and post both go to chamar, which either
 * answers from the demo map or makes a blocking call on the IO dispatcher. The shared token, when
 * set, is attached as a bearer header to each request. Non-success responses become ApiErro
 * carrying the body's "erro" text or a generic message.
 */
package online.tortanex.bolinha

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/// Cliente HTTP enxuto — todas as chamadas passam por aqui.
///
/// DEMO: com [Api.demo] ligado, as rotas são servidas a partir do mapa em
/// memória, sem nenhuma rede.
object Api {
    /**
     * Connecting waits at most 10 seconds and reading 30; one shared client serves every call.
     */
    internal val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /// Tolerante: ignora campos desconhecidos, aceita JSON leniente e omite
    /// campos nulos ao serializar (explicitNulls off).
    val json = Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false }

    internal val tipo = "application/json; charset=utf-8".toMediaType()

    /**
     * While null, requests go without an Authorization header; any other value is sent as a Bearer
     * token on every later call.
     */
    var token: String? = null

    /// Conjunto congelado da demonstração: rota -> JSON servido no lugar da
    /// rede. Nulo = modo servidor de verdade.
    var demo: Map<String, JsonObject>? = null

    suspend fun get(c: String): JsonObject = chamar(c, null)

    suspend fun post(c: String, corpo: JsonObject): JsonObject = chamar(c, corpo)

    private suspend fun chamar(c: String, corpo: JsonObject?): JsonObject {
        // Modo demonstração: devolve o JSON guardado para a rota, ou um
        // objeto vazio quando a rota não está no conjunto.
        demo?.let { return it[c] ?: JsonObject(emptyMap()) }
        // execute() blocks, so the call runs on the IO dispatcher instead of the caller's thread.
        return withContext(Dispatchers.IO) {
            val req = Request.Builder().url(SITE + c).apply {
                token?.let { header("Authorization", "Bearer $it") }
                header("Accept", "application/json")
                header("X-Tortanex-App", "desktop-nativo")
                if (corpo == null) get() else post(corpo.toString().toRequestBody(tipo))
            }.build()
            val resp = try {
                http.newCall(req).execute()
            } catch (e: IOException) {
                // Status 0 marks a network failure, since no HTTP response exists.
                throw ApiErro(0, "Sem conexão com o servidor.")
            }
            resp.use { r ->
                val txt = r.body?.string().orEmpty()
                // An empty or non-object body becomes an empty object, so a 500 with plain text
                // still yields "Erro 500 no servidor."
                val obj = runCatching { json.parseToJsonElement(txt).jsonObject }.getOrNull()
                    ?: JsonObject(emptyMap())
                if (!r.isSuccessful)
                    throw ApiErro(r.code, (obj["erro"] as? JsonPrimitive)?.content
                        ?: "Erro ${r.code} no servidor.")
                obj
            }
        }
    }
}

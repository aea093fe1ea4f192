/*
 * Checks Api against a local MockWebServer: the Authorization header is sent only once a token is
 * set, and failures become ApiErro with a status and a message. The server's address goes into
 * bolinha.site when the field is created, before any request, and SITE reads that property on each
 * access.
 */
package online.tortanex.bolinha

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ApiTest {
    /**
     * Asking for url() starts the server; the trailing slash is removed so paths such as "/x" join
     * without doubling it.
     */
    private val servidor = MockWebServer().also {
        System.setProperty("bolinha.site", it.url("").toString().removeSuffix("/"))
    }

    /**
     * Returns the failure as a status-to-message pair.
     */
    private fun erro() = assertThrows<ApiErro> { runBlocking { Api.get("/x") } }.let { it.status to it.message }

    @Test
    fun `manda o token como Bearer depois que ele existe`() = runBlocking {
        servidor.enqueue(MockResponse().setBody("""{"ok": 1}"""))
        servidor.enqueue(MockResponse())
        assertEquals("""{"ok":1}""", Api.get("/api/retiradas").toString())
        // The first request goes out before a token exists, so it carries no header.
        assertEquals(null, servidor.takeRequest().getHeader("Authorization"))
        Api.token = "abc"
        Api.post("/api/auth/logout", JsonObject(emptyMap()))
        // Reset so later tests start without a token.
        Api.token = null
        assertEquals("Bearer abc", servidor.takeRequest().getHeader("Authorization"))
        servidor.shutdown()
    }

    @Test
    fun `falhas viram ApiErro com o texto do servidor, um genérico ou status 0`() {
        servidor.enqueue(MockResponse().setResponseCode(403).setBody("""{"erro": "Proibido."}"""))
        servidor.enqueue(MockResponse().setResponseCode(500).setBody("pane"))
        assertEquals(403 to "Proibido.", erro())
        // A body without a JSON erro field gives the generic message with the status.
        assertEquals(500 to "Erro 500 no servidor.", erro())
        servidor.shutdown()
        // After shutdown the connection fails, which is reported as status 0.
        assertEquals(0 to "Sem conexão com o servidor.", erro())
    }
}

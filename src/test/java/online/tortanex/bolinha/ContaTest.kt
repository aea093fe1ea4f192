/*
 * Checks signing in and out against a local MockWebServer: a good sign-in sets the token, the
 * account in memory and on disk, and the last code, and writes a log line. A refused sign-in
 * stores nothing, and sign-out clears everything even with the server down. Each test restarts the
 * server and points bolinha.site at it first.
 */
package online.tortanex.bolinha

import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ContaTest {
    private val servidor = MockWebServer()
    private val e = Estado()

    @BeforeEach
    fun ligar() {
        servidor.start()
        System.setProperty("bolinha.site", servidor.url("").toString().removeSuffix("/"))
    }

    /**
     * Api and Guardado are shared between tests, so the token and the saved account are cleared
     * after each one.
     */
    @AfterEach
    fun desligar() { servidor.shutdown(); Api.token = null; Guardado.apagarConta() }

    @Test
    fun `entra, guarda a conta e o código e registra no log`() = runBlocking {
        // The unknown "extra" field must not break decoding.
        servidor.enqueue(MockResponse().setBody("""{"token": "tk9", "nome": "Ana", "unidade": "Centro", "extra": 1}"""))
        entrarNaConta(e, "1001", "s3nha")
        // The body is exactly the two fields built by entrarNaConta.
        assertEquals("""{"codigo":"1001","senha":"s3nha"}""", servidor.takeRequest().body.readUtf8())
        val c = Conta("tk9", "Ana", unidade = "Centro")
        // The account in memory and the one read back from disk must both equal the decoded one.
        assertEquals(listOf(c, c), listOf(e.conta, Guardado.lerConta()))
        assertEquals("tk9" to "1001", Api.token to Guardado.ultimoCodigo)
        // The log lives under the APPDATA environment variable.
        assertTrue(File(System.getenv("APPDATA"), "Vendrel/bolinha.log").readText().contains("Entrou: 1001"))
    }

    @Test
    fun `senha recusada não guarda nada e traz a mensagem do servidor`() {
        servidor.enqueue(MockResponse().setResponseCode(401).setBody("""{"erro": "Senha incorreta."}"""))
        val x = assertThrows<ApiErro> { runBlocking { entrarNaConta(e, "1001", "errada") } }
        assertEquals("Senha incorreta.", x.message)
        // The refusal is thrown before anything is kept, so all three stay null.
        assertEquals(listOf(null, null, null), listOf(e.conta, Api.token, Guardado.lerConta()))
    }

    @Test
    fun `sai localmente mesmo sem servidor`() = runBlocking {
        // The server is stopped before sign-out, so the local clearing must not depend on the
        // request succeeding.
        servidor.shutdown()
        e.conta = Conta("t"); Api.token = "t"; Guardado.salvarConta(Conta("t"))
        sairDaConta(e)
        assertEquals(listOf(null, null, null), listOf(e.conta, Api.token, Guardado.lerConta()))
    }
}

package online.tortanex.bolinha

import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class MainTest {
    private val e = Estado()

    @Test
    fun `o início lê a conta guardada e registra no log`() {
        Guardado.salvarConta(Conta("tk", "Ana"))
        iniciar(e, emptyArray())
        // Captured before cleanup, so the saved account is removed even when an assertion fails.
        val lido = e.conta to Api.token
        Api.token = null; Guardado.apagarConta()
        assertEquals(Conta("tk", "Ana") to "tk", lido)
        // Only the text after "· " on the last log line is compared.
        assertEquals("Início", File(System.getenv("APPDATA"), "Vendrel/bolinha.log").readLines().last().substringAfter("· "))
    }

    @Test
    fun `com --demo entra e lista as retiradas sem rede`() = runBlocking {
        // The site points at a local address, so the test runs on the demo data and not on a real
        // server.
        System.setProperty("bolinha.site", "http://localhost:9")
        iniciar(e, arrayOf("--demo"))
        // In demo mode the sign-in returns the demo account, whose store is Centro.
        entrarNaConta(e, "demo", "demo")
        e.atualizar()
        Api.demo = null; Api.token = null; Guardado.apagarConta()
        assertEquals("Centro", e.conta?.unidade)
        assertEquals(listOf(listOf("d1"), listOf("d2")), listOf(e.abertas, e.faltaLink).map { l -> l.map { it.id } })
        assertEquals(1, e.pedidas)
    }
}

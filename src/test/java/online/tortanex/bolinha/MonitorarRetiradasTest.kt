/*
 * Drives monitorarRetiradas with a live account. One test serves answers through Api.demo under
 * virtual time and checks that the first round is silent while a later batch sends one tray notice
 * and bumps the pulse counter once. The other gives a 401 from a MockWebServer and checks that the
 * session is cleared with a reason.
 */
package online.tortanex.bolinha

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.window.Notification
import androidx.compose.ui.window.TrayState
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class MonitorarRetiradasTest {
    /**
     * An account is needed, since monitorarRetiradas returns at once without one.
     */
    private val e = Estado().apply { conta = Conta("t") }
    private val bandeja = TrayState()
    private val pulsar = mutableStateOf(0)

    /**
     * Each id becomes an open pickup with one part, "Disco", in store "Centro".
     */
    private fun servir(vararg ids: String) {
        val r = ids.joinToString(",") { """{"id": "$it", "status": "aberta", "pecas": [{"produto": "Disco"}], "loja": "Centro"}""" }
        Api.demo = mapOf("/api/retiradas" to Api.json.parseToJsonElement("""{"retiradas": [$r]}""").jsonObject)
    }

    @Test
    fun `cada lote novo manda um aviso e faz a bolinha pulsar`() = runTest {
        val avisos = mutableListOf<Notification>()
        // Collects every notice sent to the tray state.
        val ouvinte = launch { bandeja.notificationFlow.collect { avisos += it } }
        servir("A")
        val monitor = launch { monitorarRetiradas(e, bandeja, pulsar) }
        // runCurrent runs only the first round, which neither notifies nor pulses.
        runCurrent()
        assertEquals(0 to 0, avisos.size to pulsar.value)
        servir("A", "B", "C")
        // A little over 20 seconds of virtual time lets the next round run, which finds B and C
        // new.
        advanceTimeBy(20_001)
        assertEquals(1 to 1, avisos.size to pulsar.value)
        // Two new pickups give the plural title, and the message joins "part (store)" entries with
        // " · ".
        assertEquals("📣 2 retiradas novas para pedir a 99", avisos[0].title)
        assertEquals("Disco (Centro) · Disco (Centro)", avisos[0].message)
        // The monitor loops, so it and the collector must be cancelled for runTest to end.
        monitor.cancel(); ouvinte.cancel(); Api.demo = null
    }

    @Test
    fun `um 401 desconecta e diz por quê`() = runBlocking {
        val servidor = MockWebServer()
        servidor.enqueue(MockResponse().setResponseCode(401))
        System.setProperty("bolinha.site", servidor.url("").toString().removeSuffix("/"))
        Api.token = "t"
        Guardado.salvarConta(Conta("t"))
        // With the 401 the call returns by itself, after clearing the account, the token and the
        // saved copy and setting e.erro.
        monitorarRetiradas(e, bandeja, pulsar)
        servidor.shutdown()
        assertEquals(listOf(null, null, null), listOf(e.conta, Api.token, Guardado.lerConta()))
        assertEquals("A sessão caiu. Entre de novo.", e.erro)
    }
}

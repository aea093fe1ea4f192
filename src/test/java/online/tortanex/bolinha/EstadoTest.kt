/*
 * Checks Estado.atualizar on answers served from Api.demo, with no network. It checks the store
 * filter, the split into open, incomplete and complete requests, the derived fields, and which ids
 * count as new between rounds. Api.demo is cleared after each test.
 */
package online.tortanex.bolinha

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EstadoTest {
    private val e = Estado()

    /**
     * Serves the given objects as the /api/retiradas answer, runs one round and returns the ids
     * atualizar reports.
     */
    private fun rodada(vararg r: String): List<String> = runBlocking {
        Api.demo = mapOf("/api/retiradas" to Api.json.parseToJsonElement("""{"retiradas": [${r.joinToString(",")}]}""").jsonObject)
        e.atualizar().map { it.id }
    }

    @AfterEach
    fun limpar() { Api.demo = null }

    @Test
    fun `filtra pela loja da conta, sem acento nem caixa, preferindo lojaCurta`() {
        // "a" has lojaCurta " SAO JOÃO ", which normalises to "sao joao" and matches; "b" has no
        // lojaCurta and its loja matches; for "c" lojaCurta "Centro" is used over its matching
        // loja, so it is left out.
        val r = arrayOf(
            """{"id": "a", "status": "aberta", "loja": "Outra", "lojaCurta": " SAO JOÃO "}""",
            """{"id": "b", "status": "aberta", "loja": "são joão"}""",
            """{"id": "c", "status": "aberta", "loja": "São João", "lojaCurta": "Centro"}""",
        )
        e.conta = Conta("t", unidade = "São João")
        rodada(*r)
        assertEquals(listOf("a", "b"), e.abertas.map { it.id })
        // An account without unidade sees all three.
        e.conta = Conta("t")
        rodada(*r)
        assertEquals(listOf("a", "b", "c"), e.abertas.map { it.id })
    }

    @Test
    fun `separa abertas, pedidas sem 99 completo e pedidas completas`() {
        // esperaSeg "90.7" becomes 90, a part without produto becomes "Peça", and a missing
        // company becomes "Fornecedor"; p1 lacks the link and p2's value is not a number, so both
        // need attention, p3 is complete, and "entregue" is dropped.
        rodada(
            """{"id": "a", "status": "aberta", "esperaSeg": "90.7", "pecas": [{"produto": "Disco"}, {}]}""",
            """{"id": "p1", "status": "pedida", "valor99": 10}""",
            """{"id": "p2", "status": "pedida", "link99": "https://x", "valor99": "abc"}""",
            """{"id": "p3", "status": "pedida", "link99": "https://x", "valor99": "23.5"}""",
            """{"id": "z", "status": "entregue"}""",
        )
        assertEquals(listOf("a"), e.abertas.map { it.id })
        assertEquals(listOf("p1", "p2"), e.faltaLink.map { it.id })
        // total is 3, the one open plus the two incomplete; the complete one is only counted in
        // pedidas.
        assertEquals(1 to 3, e.pedidas to e.total)
        val a = e.abertas[0]
        assertEquals(listOf("Fornecedor", "Disco, Peça", 90L), listOf(a.empresa, a.pecas, a.esperaSeg))
    }

    @Test
    fun `a primeira rodada não avisa e as seguintes só trazem abertas novas`() {
        // The first round reports nothing; the second reports only C, since B was seen; the third
        // does not report A again, though it was absent from the second round.
        assertEquals(listOf<String>(), rodada("""{"id": "A", "status": "aberta"}""", """{"id": "B", "status": "aberta"}"""))
        assertEquals(listOf("C"), rodada("""{"id": "B", "status": "aberta"}""", """{"id": "C", "status": "aberta"}"""))
        assertEquals(listOf<String>(), rodada("""{"id": "A", "status": "aberta"}"""))
    }
}

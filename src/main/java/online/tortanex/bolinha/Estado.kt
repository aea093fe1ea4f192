/*
 * Polls the pickup list and keeps Compose state for the UI. atualizar keeps only entries whose
 * store, normalized, matches the account's store. It splits them by status into open entries,
 * requested entries without a complete 99 link and value, and a count of complete requested
 * entries. vistos stays null until the first call, so that call returns nothing and later calls
 * return only open ids not seen before.
 */
package online.tortanex.bolinha

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.serialization.json.JsonObject

/** Estado vivo da bolinha (observado pela UI via Compose). */
class Estado {
    var conta by mutableStateOf<Conta?>(null)               // null = não conectado
    var abertas by mutableStateOf(listOf<Retirada>())       // aberta = dispara notificação
    var faltaLink by mutableStateOf(listOf<Retirada>())     // pedida SEM 99 gravado
    /**
     * Computed on each read, so it follows every reassignment of either list.
     */
    val total: Int                                          // contagem da bolinha: abertas + pedidas sem 99
        get() = abertas.size + faltaLink.size
    var pedidas by mutableStateOf(0)                        // pedidas com 99 completo (sem alerta)
    var erro by mutableStateOf("")
    var atualizadoEm by mutableStateOf(0L)

    var vistos: Set<String>? = null                         // ids já vistos (1ª rodada não alerta)

    /** Atualiza filtrando pela loja da conta. Retorna as NOVAS abertas. */
    suspend fun atualizar(): List<Retirada> {
        val d = Api.get("/api/retiradas")
        val minha = lojaDa(conta)
        val daLoja = d.objs("retiradas").filter {
            // An empty store from lojaDa means no filtering at all.
            if (minha.isEmpty()) return@filter true   // sem loja → vê tudo
            // lojaCurta is preferred, falling back to loja when blank.
            normLoja(it.s("lojaCurta").ifEmpty { it.s("loja") }) == minha
        }
        abertas = daLoja.filter { it.s("status") == "aberta" }.map { toRetirada(it) }
        faltaLink = daLoja.filter {
            it.s("status") == "pedida" &&
                (it.s("link99").isEmpty() || it.s("valor99").toDoubleOrNull() == null)
        }.map { toRetirada(it) }
        // Same test negated, so each requested entry lands in exactly one of faltaLink or pedidas.
        pedidas = daLoja.count { it.s("status") == "pedida" &&
            !(it.s("link99").isEmpty() || it.s("valor99").toDoubleOrNull() == null) }
        erro = ""
        atualizadoEm = System.currentTimeMillis()

        val antes = vistos
        // The set only grows, so an id that leaves and returns as open is not reported again.
        vistos = (antes ?: emptySet()) + abertas.map { it.id }
        // Example: first call with open A,B returns empty and stores {A,B}; next call with B,C
        // returns [C].
        return if (antes == null) emptyList() else abertas.filter { it.id !in antes }   // não notifica no primeiro turno
    }

    /**
     * esperaSeg is parsed as a double and truncated, "90.7" gives 90, unparsable gives 0; the raw
     * object is kept too.
     */
    private fun toRetirada(r: JsonObject) = Retirada(
        r.s("id"), r.s("empresa").ifEmpty { "Fornecedor" },
        r.objs("pecas").joinToString(", ") { it.s("produto").ifEmpty { "Peça" } },
        r.s("lojaCurta").ifEmpty { r.s("loja") },
        r.s("esperaSeg").toDoubleOrNull()?.toLong() ?: 0L, r
    )
}

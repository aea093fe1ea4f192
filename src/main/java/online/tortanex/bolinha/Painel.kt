/*
 * The signed-in panel: the last error and update time, the cards of open pickups and of requests
 * still missing their 99 link or value, the count of complete requests, and the selected one's map.
 */
package online.tortanex.bolinha

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date

@Composable
fun Painel(e: Estado) {
    // Both holders are handed to each PainelRetirada: recado shows at the bottom when not empty,
    // and sel keeps the id of the expanded card, "" for none.
    val recado = remember { mutableStateOf("") }
    val sel = remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp)) {
        if (e.erro.isNotEmpty()) Text(e.erro, color = K.er, fontSize = 13.sp)
        // An atualizadoEm of 0 means no round has finished yet; otherwise the millisecond time
        // shows as local HH:mm:ss.
        Text(
            if (e.atualizadoEm == 0L) "Atualizando…"
            else "Atualizado às " + SimpleDateFormat("HH:mm:ss").format(Date(e.atualizadoEm)),
            color = K.mut, fontSize = 12.sp,
        )
        // Normalised once for all cards; "" when the account has no store.
        val loja = lojaDa(e.conta)
        for (r in e.abertas + e.faltaLink) {
            PainelRetirada(r, loja, recado, sel)
            // Only the card whose id equals sel gets its address and map underneath.
            if (sel.value == r.id) Column(Modifier.padding(start = 10.dp, bottom = 6.dp)) {
                Text(r.r.s("endereco"), color = K.tx2, fontSize = 12.sp)
                DetalheMapaContent(r.r).invoke()
            }
        }
        // Complete requests are only counted here, with no card of their own.
        Text("${e.pedidas} pedida(s) com 99 completo", Modifier.padding(top = 8.dp), color = K.ok, fontSize = 13.sp)
        if (recado.value.isNotEmpty()) Text(recado.value, color = K.tx2)
    }
}

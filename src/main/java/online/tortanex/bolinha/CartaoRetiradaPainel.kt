/*
 * Draws one withdrawal card in a column, passing K.az, a flag that is true when loja is empty, and
 * a click handler that clears recado and stores the withdrawal id in sel.
 */
package online.tortanex.bolinha

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Cartão de uma retirada no painel; ao escolhê-la, limpa o recado e marca a retirada como selecionada. */
@Composable
fun ColumnScope.PainelRetirada(
    retirada: Retirada,
    loja: String,
    recado: MutableState<String>,
    sel: MutableState<String>,
) {
    // The handler is remembered per retirada, so it is rebuilt only when that withdrawal changes;
    // the fourth argument is always null.
    CartaoRetirada(
        retirada,
        K.az,
        loja.isEmpty(),
        null,
        remember(retirada) { { recado.value = ""; sel.value = retirada.id } },
    )
}

/*
 * The list window: a bar with the account and the sign-out button, then the sign-in form while
 * there is no account, or the panel of pickups. Closing it only hides it.
 */
package online.tortanex.bolinha

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState
import kotlinx.coroutines.launch

@Composable
fun Lista(e: Estado, fechar: () -> Unit) {
    // fechar becomes the close request; in Main it sets aberto to false, which takes the window
    // out of composition.
    Window(fechar, rememberWindowState(size = DpSize(380.dp, 600.dp)), title = "Retiradas") {
        val escopo = rememberCoroutineScope()
        // Read once, so the bar and the body below decide from the same value.
        val conta = e.conta
        Column(Modifier.fillMaxSize().background(K.bg)) {
            Row(Modifier.fillMaxWidth().background(K.barra).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    // ifEmpty turns a blank name into null so the elvis falls back to "Retiradas";
                    // with no account it also shows "Retiradas".
                    Text(conta?.nome?.ifEmpty { null } ?: "Retiradas", color = Color.White, fontWeight = FontWeight.Bold)
                    // An empty unidade means the account sees every store, as lojaDa returns ""
                    // for it.
                    if (conta != null) Text(conta.unidade.ifEmpty { "Todas as lojas" }, color = K.tint, fontSize = 12.sp)
                }
                // Signing out runs in this window's scope; ContaTest shows it clears the account
                // locally even when the server is down, after which the form is shown.
                if (conta != null) TextButton({ escopo.launch { sairDaConta(e) } }) { Text("Sair", color = Color.White) }
            }
            // The body switches between the form and the panel as conta becomes null or not.
            if (conta == null) FormEntrar(e) else Painel(e)
        }
    }
}

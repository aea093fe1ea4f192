/*
 * Polls `e.atualizar()` in an endless loop while an account exists. Each batch of new pickups
 * bumps `pulsar` and sends one tray warning. A 401 logs out and ends the loop. Any other `ApiErro`
 * only sets `e.erro`, and polling continues.
 */
package online.tortanex.bolinha

import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.Notification
import androidx.compose.ui.window.TrayState
import kotlinx.coroutines.delay

// Consulta as retiradas a cada 20 segundos e avisa pela bandeja quando há novas.
suspend fun monitorarRetiradas(
  e: Estado,
  tray: TrayState,
  pulsar: MutableState<Int>,
) {
  // With no account the function returns at once. `vistos` is cleared before the first refresh.
  if (e.conta == null) return
  e.vistos = null
  while (true) {
    try {
      val novas = e.atualizar()
      if (novas.isNotEmpty()) {
        pulsar.value = pulsar.value + 1
        // notificação da bandeja
        val titulo = if (novas.size == 1) {
          "📣 Pedir a 99: ${novas[0].empresa}"
        } else {
          "📣 ${novas.size} retiradas novas para pedir a 99"
        }
        // Joins the items as "pecas (loja)" and cuts the result to at most 200 characters.
        val corpo = novas.joinToString(" · ") { "${it.pecas} (${it.loja})" }.take(200)
        tray.sendNotification(Notification(titulo, corpo, Notification.Type.Warning))
      }
    } catch (x: ApiErro) {
      Registro.log("Erro ${x.status}: ${x.message}")
      // A 401 clears the saved account, the token and `e.conta`, then stops monitoring.
      if (x.status == 401) {
        Guardado.apagarConta()
        Api.token = null
        e.conta = null
        e.erro = "A sessão caiu. Entre de novo."
        return
      }
      e.erro = x.message ?: "Erro"
    }
    delay(20_000)
  }
}

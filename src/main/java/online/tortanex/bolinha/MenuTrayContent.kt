/*
 * Fills the tray menu with four items: one opens the list, one switches always-on-top, one opens
 * the site, and one exits. It reads and writes the caller's `aberto` and `fixo` states directly.
 */
package online.tortanex.bolinha

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.MenuScope

@Composable
fun MenuScope.MenuTrayContent(
  aplicacao: ApplicationScope,
  aberto: MutableState<Boolean>,
  fixo: MutableState<Boolean>,
) {
  Item("Mostrar a lista", onClick = { aberto.value = true })
  // The label shows the current `fixo` value. A click flips the value, then copies it into
  // `Guardado.fixo`, so both hold the same value.
  Item(
    if (fixo.value) "Soltar (não ficar por cima)" else "Sempre por cima de tudo",
    onClick = {
      fixo.value = !fixo.value
      Guardado.fixo = fixo.value
    },
  )
  Item("Abrir no navegador", onClick = {
    abrirSite()
  })
  Separator()
  Item("Fechar a bolinha", onClick = aplicacao::exitApplication)
}

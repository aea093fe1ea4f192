/*
 * Starts the program: the saved account, the ball, the tray icon with its menu and, on demand, the
 * list window. Whenever there is an account, its pickups are watched.
 */
package online.tortanex.bolinha

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.window.Tray
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberTrayState
import kotlinx.serialization.json.jsonObject

/** Opções de início (--demo liga o conjunto congelado) e a conta guardada. */
fun iniciar(e: Estado, args: Array<String>) {
    if ("--demo" in args) Api.demo = Api.json.parseToJsonElement(
        Estado::class.java.getResource("/demo.json")!!.readText()
    ).jsonObject.mapValues { it.value.jsonObject }
    e.conta = Guardado.lerConta()
    Api.token = e.conta?.token
    Registro.log(if (Api.demo == null) "Início" else "Início (demonstração)")
}

fun main(args: Array<String>) {
    val e = Estado()
    iniciar(e, args)
    application {
        val aberto = remember { mutableStateOf(false) }
        val fixo = remember { mutableStateOf(Guardado.fixo) }
        val pulsar = remember { mutableStateOf(0) }
        val bandeja = rememberTrayState()
        // Reinicia a cada entrada na conta; sem conta, monitorarRetiradas volta na hora.
        LaunchedEffect(e.conta) { monitorarRetiradas(e, bandeja, pulsar) }
        Tray(
            painterResource("bolinha.png"), bandeja, "Bolinha · retiradas",
            menu = { MenuTrayContent(this@application, aberto, fixo) },
        )
        Bolinha(e, fixo.value, pulsar.value, aberto)
        if (aberto.value) Lista(e) { aberto.value = false }
    }
}

/*
 * The ball: a small undecorated window that shows the count, pulses when asked, opens the list on
 * a tap and keeps its place when dragged.
 */
package online.tortanex.bolinha

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import java.awt.MouseInfo
import java.awt.Point

/**
 * The window opens at the right edge, centred vertically, while either saved coordinate is still
 * -1; otherwise it opens at the saved x and y, read as dp.
 */
@Composable
fun ApplicationScope.Bolinha(e: Estado, fixo: Boolean, pulsar: Int, aberto: MutableState<Boolean>) {
    val lugar = if (Guardado.x == -1 || Guardado.y == -1) WindowPosition(Alignment.CenterEnd)
    else WindowPosition(Guardado.x.dp, Guardado.y.dp)
    Window(
        onCloseRequest = ::exitApplication,
        state = rememberWindowState(size = DpSize(64.dp, 64.dp), position = lugar),
        title = "Bolinha",
        undecorated = true,
        transparent = true,
        resizable = false,
        alwaysOnTop = fixo,
    ) {
        // Remembered, so the scale survives recomposition and a pulse can finish.
        val escala = remember { Animatable(1f) }
        // Keyed on the counter, so each new value restarts the effect: 0 at start draws no pulse,
        // 1 grows the ball to 1.2 and back to 1, and a change mid-pulse cancels the running
        // animation and starts over.
        LaunchedEffect(pulsar) {
            if (pulsar > 0) { escala.animateTo(1.2f); escala.animateTo(1f) }
        }
        // Remembered so one handler is kept; it writes whatever it passes into aberto, which Main
        // reads to show or drop the list window.
        val toque = remember { BolinhaTapHandler { aberto.value = it } }
        // Tap and drag use two pointerInput blocks keyed on Unit, so neither restarts on
        // recomposition.
        Box(
            Modifier.fillMaxSize().padding(4.dp).scale(escala.value).background(K.barra, CircleShape)
                .pointerInput(Unit) { toque.invoke(this) }
                .pointerInput(Unit) {
                    // O arraste usa a posição do mouse na tela, pois a janela anda junto com ele.
                    var inicio = Point()
                    // Top-left corner of the window at the start of the drag, in screen pixels.
                    var janela0 = Point()
                    // The place is written to Guardado only in onDragEnd, not on every move.
                    detectDragGestures(
                        onDragStart = { inicio = MouseInfo.getPointerInfo().location; janela0 = window.location },
                        onDragEnd = { Guardado.x = window.x; Guardado.y = window.y },
                    ) { mudanca, _ ->
                        mudanca.consume()
                        val p = MouseInfo.getPointerInfo().location
                        // Example: the mouse starts at (500, 300) with the window at (480, 280);
                        // the mouse now at (520, 310) puts the window at (500, 290).
                        window.setLocation(janela0.x + p.x - inicio.x, janela0.y + p.y - inicio.y)
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // The count comes from e.total and is redrawn when it changes.
            Text("${e.total}", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        }
    }
}

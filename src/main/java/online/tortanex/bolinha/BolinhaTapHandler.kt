/*
 * Forwards taps from a Compose pointer-input scope to the callback passed in at construction.
 */
package online.tortanex.bolinha

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Detecta toques na bolinha e a marca como aberta a cada toque.
 */
class BolinhaTapHandler(private val mudarAberto: (Boolean) -> Unit) {

    suspend fun invoke(scope: PointerInputScope) {
        // Suspends until the gesture coroutine is cancelled, and never passes false.
        scope.detectTapGestures(onTap = { mudarAberto(true) })
    }
}

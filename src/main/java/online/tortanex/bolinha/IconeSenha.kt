/*
 * Shows an eye icon whose picture and spoken description follow the visibility flag; it only reads
 * the flag, so the caller must toggle it.
 */
package online.tortanex.bolinha

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Ícone de olho para mostrar/esconder a senha. */
@Composable
fun IconeSenha(ver: MutableState<Boolean>) {
    // A visible password shows the crossed-out eye, offering to hide it; otherwise the open eye
    // offers to show it.
    Icon(
        if (ver.value) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
        if (ver.value) "Esconder senha" else "Mostrar senha",
        tint = K.mut,
    )
}

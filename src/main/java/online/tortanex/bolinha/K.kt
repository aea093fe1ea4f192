/*
 * Holds one fixed palette of Compose colors and one gradient as singleton values for the interface
 * to share. Several tones come in pairs, a base color and a paler counterpart whose name ends in
 * F.
 */
package online.tortanex.bolinha

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Cores e gradiente da interface. */
internal object K {
    /**
     * Three stops are spread evenly, and with no start or end given the gradient runs from the
     * top-left to the bottom-right of the area it fills.
     */
    val barra = Brush.linearGradient(listOf(Color(0xFF0B4249), Color(0xFF0C6872), Color(0xFF0E7B86)))
    val bg = Color(0xFFF2F5F6)
    val surf = Color.White
    val surf2 = Color(0xFFF7F9FA)
    val line = Color(0xFFDDE3E5)
    val tx = Color(0xFF0F1E21)
    val tx2 = Color(0xFF334548)
    val mut = Color(0xFF5A6B6E)
    val mar = Color(0xFF0E4F57)
    val tint = Color(0xFFE6F1F2)
    val sel = Color(0xFF00B6C1)
    val ok = Color(0xFF15803D)
    val okF = Color(0xFFE7F5EC)
    val at = Color(0xFFB45309)
    val atF = Color(0xFFFFF4E5)
    val er = Color(0xFFB42318)
    val erF = Color(0xFFFDECEA)
    val az = Color(0xFF0E7B86)
    val azF = Color(0xFFE3F4F5)
}

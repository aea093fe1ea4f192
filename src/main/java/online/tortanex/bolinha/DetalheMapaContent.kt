/*
 * Shows a small clickable "mapa" label for a JSON record only when its "endereco" field is
 * non-empty; clicking it puts that address into a Google Maps search URL and hands it to the
 * desktop browser.
 */
package online.tortanex.bolinha

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.awt.Desktop
import java.net.URI
import java.net.URLEncoder
import kotlinx.serialization.json.JsonObject

class DetalheMapaContent(private val d: JsonObject) {
    @Composable
    fun invoke() {
            // Link "mapa": abre o endereço no navegador (busca do Google Maps); falhas são ignoradas.
            if (d.s("endereco").isNotEmpty()) { Text("mapa",
                modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable {
                    // Form encoding keeps the whole address inside the single query parameter:
                    // spaces become plus signs and commas are escaped, so "Rua A, 10" becomes
                    // "Rua+A%2C+10".
                    runCatching { Desktop.getDesktop().browse(URI("https://www.google.com/maps/search/?api=1&query=" + URLEncoder.encode(d.s("endereco"),"UTF-8"))) }
                }.padding(horizontal = 6.dp, vertical = 2.dp), color = K.az, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
    }
}

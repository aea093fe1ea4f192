/*
 * Draws one pickup as a clickable card: company in the given colour, parts, the store when asked,
 * the time waited and what is still missing; an optional note shows under them.
 */
package online.tortanex.bolinha

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Cartão de uma retirada: empresa, peças, loja (se pedida), espera e o que falta. */
@Composable
fun CartaoRetirada(
    retirada: Retirada,
    cor: Color,
    mostrarLoja: Boolean,
    nota: String?,
    onClick: () -> Unit,
) {
    val forma = RoundedCornerShape(10.dp)
    Column(
        Modifier.fillMaxWidth().padding(vertical = 4.dp).clip(forma).background(K.surf)
            .border(1.dp, K.line, forma).clickable(onClick = onClick).padding(10.dp)
    ) {
        Text(retirada.empresa, color = cor, fontWeight = FontWeight.Bold)
        Text(retirada.pecas, color = K.tx, fontSize = 13.sp)
        if (mostrarLoja) Text(retirada.loja, color = K.tx2, fontSize = 12.sp)
        Text("esperando há ${espera(retirada.esperaSeg)}", color = K.mut, fontSize = 12.sp)
        if (retirada.falta.isNotEmpty()) Text(
            retirada.falta,
            Modifier.padding(top = 4.dp).clip(forma).background(K.atF).padding(horizontal = 6.dp, vertical = 2.dp),
            color = K.at, fontSize = 12.sp, fontWeight = FontWeight.Bold,
        )
        nota?.let { Text(it, color = K.tx2, fontSize = 12.sp) }
    }
}

/** 90 s → "1 min"; 4000 s → "1 h 6 min". */
private fun espera(seg: Long): String {
    val min = seg / 60
    return if (min < 60) "$min min" else "${min / 60} h ${min % 60} min"
}

/*
 * The sign-in form: code and password, whose eye shows or hides it; a refused sign-in shows the
 * server's message, and while empty the form shows the last error (such as a dropped session).
 */
package online.tortanex.bolinha

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun FormEntrar(e: Estado) {
    // The code starts with the last one that signed in, kept by entrarNaConta; the password always
    // starts blank.
    val codigo = remember { mutableStateOf(Guardado.ultimoCodigo) }
    val senha = remember { mutableStateOf("") }
    // Toggled by the eye button, which also passes it to IconeSenha; it switches the field between
    // masked and plain.
    val ver = remember { mutableStateOf(false) }
    val msg = remember { mutableStateOf("") }
    val escopo = rememberCoroutineScope()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        OutlinedTextField(codigo.value, { codigo.value = it }, label = { Text("Código") }, singleLine = true)
        OutlinedTextField(
            senha.value, { senha.value = it }, label = { Text("Senha") }, singleLine = true,
            visualTransformation = if (ver.value) VisualTransformation.None else PasswordVisualTransformation(),
            trailingIcon = { IconButton({ ver.value = !ver.value }) { IconeSenha(ver) } },
        )
        // A refusal from this form wins; while it is empty the shared e.erro shows instead, such
        // as "A sessão caiu. Entre de novo." after the session is dropped.
        val aviso = msg.value.ifEmpty { e.erro }
        if (aviso.isNotEmpty()) Text(aviso, Modifier.padding(top = 8.dp), color = K.er)
        Button(
            {
                escopo.launch {
                    // Cleared before each try, so an old refusal does not stay on screen during
                    // the new attempt.
                    msg.value = ""
                    try {
                        // The code is trimmed and the password is sent as typed; on success
                        // e.conta is set, and Lista then shows the panel instead of this form.
                        entrarNaConta(e, codigo.value.trim(), senha.value)
                    } catch (x: ApiErro) {
                        // A message-less error shows "Erro".
                        msg.value = x.message ?: "Erro"
                        Registro.log("Erro ao entrar: ${msg.value}")
                    }
                }
            },
            Modifier.padding(top = 12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = K.az),
        ) { Text("Entrar") }
    }
}

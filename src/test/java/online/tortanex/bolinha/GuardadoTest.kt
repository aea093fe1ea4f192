/*
 * Saves an encrypted account and reads it back, then overwrites the key file with 32 random bytes
 * so reading gives null. Deleting the account also leaves null.
 */
package online.tortanex.bolinha

import java.io.File
import kotlin.random.Random
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class GuardadoTest {
    @Test
    fun `guarda a conta cifrada e não a lê com outra chave`() {
        val c = Conta("tk", "Ana", "7", "loja", "Centro")
        Guardado.salvarConta(c).getOrThrow()
        assertEquals(c, Guardado.lerConta())
        File(System.getenv("APPDATA"), "Tortanex/chave-bolinha.bin").writeBytes(Random.nextBytes(32))
        assertNull(Guardado.lerConta())
        Guardado.apagarConta()
        assertNull(Guardado.lerConta())
    }
}

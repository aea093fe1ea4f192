/*
 * Appends timestamped lines to one log file and empties the file once it grows past about 300 KB.
 */
package online.tortanex.bolinha

import java.io.File
import java.time.LocalDateTime

/** Registro de diagnóstico em bolinha.log, dentro de APPDATA (ou da pasta do usuário). */
object Registro {
    /**
     * If APPDATA is unset, the folder goes under the user home; mkdirs runs once, when the object
     * is first used.
     */
    private val logFile = File(System.getenv("APPDATA") ?: System.getProperty("user.home"), "Vendrel")
        .also { it.mkdirs() }
        .let { File(it, "bolinha.log") }

    /**
     * I/O errors are caught and returned as a failed Result, not thrown.
     */
    fun log(t: String): Result<Unit> = runCatching {
        // Recomeça o arquivo quando passa de ~300 KB
        if (logFile.length() > 300_000) logFile.writeText("")
        // Keeps only the date and time to the second and drops the fractional seconds.
        val instante = LocalDateTime.now().toString().take(19)
        logFile.appendText("[$instante] 1.1.1 · $t\n")
    }
}

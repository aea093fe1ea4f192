/*
 * Persists window settings and the last code in the Java user Preferences node. The account is
 * stored encrypted with AES-GCM under a 32-byte key kept as a raw file in the app data folder.
 * salvarConta serializes Conta to JSON, encrypts it, prefixes the 12-byte IV and stores it as
 * Base64; lerConta reverses these steps.
 */
package online.tortanex.bolinha

import java.io.File
import java.security.SecureRandom
import java.util.Base64
import java.util.prefs.Preferences

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlinx.serialization.json.Json

object Guardado {
    private val prefs: Preferences =
        Preferences.userRoot().node("online/tortanex/bolinha")

    /**
     * Defaults to true when never set.
     */
    var fixo: Boolean
        get() = prefs.getBoolean("fixo", true)
        set(v) = prefs.putBoolean("fixo", v)
    /**
     * -1 means no saved position.
     */
    var x: Int get() = prefs.getInt("x", -1); set(v) = prefs.putInt("x", v)
    var y: Int get() = prefs.getInt("y", -1); set(v) = prefs.putInt("y", v)
    var ultimoCodigo: String get() = prefs.get("codigo", ""); set(v) = prefs.put("codigo", v)

    /**
     * Uses APPDATA when set, otherwise the home directory.
     */
    private val pasta = File(System.getenv("APPDATA") ?: System.getProperty("user.home"), "Tortanex")
    /**
     * The key is generated once on first use and then reread from the file; if the file is
     * replaced, lerConta returns null for the stored account.
     */
    private fun chave(): SecretKey {
        val f = File(pasta, "chave-bolinha.bin")
        if (!f.exists()) {
            pasta.mkdirs()
            val raw = ByteArray(32); SecureRandom().nextBytes(raw); f.writeBytes(raw)
        }
        return SecretKeySpec(f.readBytes(), "AES")
    }

    /** Conta guardada cifrada (AES-GCM, IV de 12 bytes na frente). */
    fun salvarConta(c: Conta): Result<Unit> = runCatching {
        // A fresh random IV per save, since GCM must not reuse an IV with the same key.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val ci = Cipher.getInstance("AES/GCM/NoPadding")
        ci.init(Cipher.ENCRYPT_MODE, chave(), GCMParameterSpec(128, iv))
        // Layout: 12 IV bytes, then ciphertext followed by the 16-byte tag from the 128-bit tag
        // length.
        prefs.put("conta", Base64.getEncoder().encodeToString(iv + ci.doFinal(Json.encodeToString(Conta.serializer(), c).toByteArray())))
        prefs.flush()
    }
    fun lerConta(): Conta? = runCatching {
        // A missing entry returns null from lerConta directly.
        val b = Base64.getDecoder().decode(prefs.get("conta", null) ?: return null)
        val ci = Cipher.getInstance("AES/GCM/NoPadding")
        // Bad Base64, a wrong key, altered bytes or invalid JSON throw here or below and become
        // null through getOrNull.
        ci.init(Cipher.DECRYPT_MODE, chave(), GCMParameterSpec(128, b.copyOfRange(0, 12)))
        Json.decodeFromString(Conta.serializer(), String(ci.doFinal(b.copyOfRange(12, b.size))))
    }.getOrNull()
    /**
     * Flush failures are ignored.
     */
    fun apagarConta() { prefs.remove("conta"); runCatching { prefs.flush() } }
}

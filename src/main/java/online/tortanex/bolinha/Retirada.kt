/*
 * Models a pickup whose fixed fields come from the constructor, while status, link and value are
 * read on demand from the raw JSON in r. The falta property turns those three values into a
 * message about what is still missing.
 */
package online.tortanex.bolinha

import kotlinx.serialization.json.JsonObject

/** Uma retirada; os dados brutos ficam em `r`. */
data class Retirada(
    val id: String,
    val empresa: String,
    val pecas: String,
    val loja: String,
    val esperaSeg: Long,
    val r: JsonObject = JsonObject(emptyMap())
) {
    val status get() = r.s("status")
    val link get() = r.s("link99")
    /**
     * This is null both when the text is empty and when it is not a number.
     */
    val valor get() = r.s("valor99").toDoubleOrNull()

    /** O que ainda falta na retirada, ou vazio se nada falta. */
    val falta: String
        get() = when {
            // The open status wins over every other check, so the missing link and value are only
            // reported once the status has changed.
            status == "aberta" -> "pedir a 99"
            // For example, an empty link with a value of "abc" yields "falta link e valor".
            link.isEmpty() && valor == null -> "falta link e valor"
            link.isEmpty() -> "falta o link"
            valor == null -> "falta o valor"
            else -> ""
        }
}

/*
 * Checks Retirada.falta, which is derived only from status, link99 and valor99 in the JSON given
 * as the last argument. An open pickup always asks for 99. A request names whatever is missing,
 * and a complete one gives "".
 */
package online.tortanex.bolinha

import kotlinx.serialization.json.jsonObject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class RetiradaTest {
    private fun falta(json: String) =
        Retirada("1", "", "", "", 0, Api.json.parseToJsonElement(json).jsonObject).falta

    @Test
    fun `diz o que falta conforme status, link e valor`() {
        // An open pickup shows "pedir a 99" even with both link and value present.
        assertEquals("pedir a 99", falta("""{"status": "aberta", "link99": "https://x", "valor99": 5}"""))
        // An empty link counts as missing, as does a value that is not a number.
        assertEquals("falta link e valor", falta("""{"status": "pedida", "link99": "", "valor99": "abc"}"""))
        assertEquals("falta o link", falta("""{"status": "pedida", "valor99": 5}"""))
        // A null value counts as missing.
        assertEquals("falta o valor", falta("""{"status": "pedida", "link99": "https://x", "valor99": null}"""))
        assertEquals("", falta("""{"status": "pedida", "link99": "https://x", "valor99": "23.5"}"""))
    }
}

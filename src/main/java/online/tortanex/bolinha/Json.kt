/*
 * Reads a JSON object's fields as text or as a list of objects; a missing field is never an error.
 */
package online.tortanex.bolinha

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Texto do campo, "" se ausente ou nulo; um número vira o seu texto ("90.7"). */
fun JsonObject.s(k: String): String =
    (this[k] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content.orEmpty()

/** Os objetos de um campo lista, vazio se ausente. */
fun JsonObject.objs(k: String): List<JsonObject> =
    (this[k] as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()

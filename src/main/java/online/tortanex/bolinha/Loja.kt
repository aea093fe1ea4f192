/*
 * Compares store names written in different ways: trimmed, lower case and without accents.
 */
package online.tortanex.bolinha

import java.text.Normalizer

/** Nome da loja sem espaços nas pontas, sem acentos e em minúsculas. */
fun normLoja(texto: String): String =
    Normalizer.normalize(texto.trim(), Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase()

/** A loja da conta, normalizada; "" sem conta ou sem loja (vê todas). */
fun lojaDa(conta: Conta?): String = normLoja(conta?.unidade.orEmpty())

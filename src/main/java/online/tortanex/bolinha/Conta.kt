/*
 * Account data decoded from JSON; only token is required, others default empty.
 */
package online.tortanex.bolinha

import kotlinx.serialization.Serializable

@Serializable
data class Conta(
    val token: String,
    val nome: String = "",
    val mat: String = "",
    val perfil: String = "",
    val unidade: String = "",
)

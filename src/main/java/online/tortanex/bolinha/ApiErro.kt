/*
 * Carries the HTTP status, or 0 for no connection, with a readable message.
 */
package online.tortanex.bolinha

class ApiErro(val status: Int, msg: String) : Exception(msg)

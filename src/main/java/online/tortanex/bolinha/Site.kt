/*
 * The server's base address; the system property bolinha.site points it elsewhere, such as the
 * stand-in of stubs/ on this machine.
 */
package online.tortanex.bolinha

/** Endereço do servidor (e do site aberto pela bandeja). */
val SITE: String
    get() = System.getProperty("bolinha.site") ?: "https://tortanex.online"

/*
 * Opens SITE in the desktop browser; a failure is ignored.
 */
package online.tortanex.bolinha

import java.awt.Desktop
import java.net.URI

fun abrirSite() {
    runCatching { Desktop.getDesktop().browse(URI(SITE)) }
}

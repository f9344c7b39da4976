package app.vpn.state

import java.io.File

/** The folder under the app's files that the proxy core runs from: its config file and what it leaves there. */
class CoreDirectory(filesPath: String) {
    val dir = File(filesPath, "core")

    fun entries() = CoreEntries(dir.listFiles()?.toList().orEmpty())

    companion object {
        const val CONFIG_NAME = "config.json"
    }
}

/** The files found in a CoreDirectory. */
class CoreEntries(val files: List<File>) : Iterable<File> by files

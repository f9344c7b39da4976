package model

import android.content.Context
import android.util.AtomicFile
import app.model.VmessWsProfile
import app.support.SupportUtils
import java.io.File
import org.json.JSONArray

/** The saved profiles, kept between runs as a JSON array of SupportUtils.profileToJson objects. */
class ProfileStore(context: Context) {
    private val file = AtomicFile(File(context.filesDir, "profiles.json"))

    @Synchronized
    fun load(): List<VmessWsProfile> {
        if (!file.baseFile.exists()) return emptyList()
        val array = JSONArray(String(file.readFully(), Charsets.UTF_8))
        return List(array.length()) { SupportUtils.parseProfile(array.getJSONObject(it)) }
    }

    /** Replaces the whole list; a failed write throws and leaves the stored list as it was. */
    @Synchronized
    fun save(profiles: List<VmessWsProfile>) {
        val array = JSONArray()
        profiles.forEach { array.put(SupportUtils.profileToJson(it)) }
        val out = file.startWrite()
        try {
            out.write(array.toString().toByteArray(Charsets.UTF_8))
            file.finishWrite(out)
        } catch (e: Exception) {
            file.failWrite(out)
            throw e
        }
    }

    fun clear() = save(emptyList())
}

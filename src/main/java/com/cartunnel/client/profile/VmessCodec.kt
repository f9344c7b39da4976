package com.cartunnel.client.profile

import app.model.VmessWsProfile
import app.profile.ProfileActionDispatcher
import app.support.SupportUtils
import java.util.UUID
import org.json.JSONObject

/** vmess:// links: the base64 JSON that other VMess clients share. */
object VmessCodec {
    private const val PREFIX = "vmess://"

    fun encode(profile: VmessWsProfile): String = ProfileActionDispatcher(
        1, this, VmessCodec::class.java, "encode", "encode(Lapp/model/VmessWsProfile;)Ljava/lang/String;", 0, 3,
    ).invoke(profile) as String

    /**
     * Reads a link that encode writes, under a new local id. The link's own fields pass through
     * SupportUtils.parseProfile, so aid, scy, net and tls are refused as they are there.
     */
    fun decode(link: String): VmessWsProfile {
        require(link.startsWith(PREFIX)) { "not a vmess:// link" }
        val vmess = JSONObject(String(SupportUtils.decodeBase64(link.substring(PREFIX.length)), Charsets.UTF_8))
        val profile = JSONObject()
            .put("schemaVersion", 2)
            .put("id", UUID.randomUUID().toString())
            .put("name", vmess.optString("ps"))
            .put("server", vmess.optString("add"))
            .put("port", vmess.optString("port").toIntOrNull() ?: 0)
            .put("uuid", vmess.optString("id"))
            .put("wsHost", vmess.optString("host"))
            .put("wsPath", vmess.optString("path", "/"))
        for (key in listOf("aid", "scy", "tls")) {
            if (vmess.has(key)) profile.put(key, vmess.get(key))
        }
        if (vmess.has("net")) profile.put("network", vmess.get("net"))
        return SupportUtils.parseProfile(profile)
    }
}

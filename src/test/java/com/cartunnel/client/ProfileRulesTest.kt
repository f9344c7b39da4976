package com.cartunnel.client

import app.model.ProfileException
import app.model.VmessWsProfile
import app.support.SupportUtils
import com.cartunnel.client.TestSupport.profile
import com.cartunnel.client.profile.VmessCodec
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Base64
import javax.net.ssl.SSLHandshakeException
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile rules of SupportUtils and VmessCodec. */
@RunWith(RobolectricTestRunner::class)
class ProfileRulesTest {
    private val uuid = "0f8e3c5a-1b2d-4e6f-8a9b-0c1d2e3f4a5b"
    private fun p(name: String = "Home", server: String = "example.org", port: Int = 443, uuid: String = this.uuid,
                  host: String = "example.com", path: String = "/ws", id: String = "p1") =
        VmessWsProfile(id, name, server, port, uuid, host, path)

    /**
     * Returns failing field names in reported order; an exception other than ProfileException
     * would fail the cast.
     */
    private fun errors(p: VmessWsProfile) =
        (runCatching { SupportUtils.validateProfile(p) }.exceptionOrNull() as ProfileException?)?.errors?.map { it.field }.orEmpty()

    /**
     * A null value removes the key so missing fields can be tried; other values overwrite the
     * exported ones.
     */
    private fun json(vararg set: Pair<String, Any?>) =
        SupportUtils.profileToJson(profile()).apply { set.forEach { (k, v) -> if (v == null) remove(k) else put(k, v) } }

    @Test
    fun roundTripsThroughJsonAndVmessUri() {
        val p = p(name = "家 Home", path = "/ws?ed=2048")
        // Exports are written with schemaVersion 2.
        assertEquals(2, SupportUtils.profileToJson(p).getInt("schemaVersion"))
        assertEquals(p, SupportUtils.parseProfile(SupportUtils.profileToJson(p)))
        val link = VmessCodec.encode(p)
        // The link's base64 carries no padding.
        assertFalse(link.endsWith("="))
        val back = VmessCodec.decode(link)
        // Decoding gives a new id while every other field matches.
        assertNotEquals(p.id, back.id)
        assertEquals(p(name = "家 Home", path = "/ws?ed=2048", id = back.id), back)
        // An uppercase UUID parses back equal to p, whose UUID is lowercase.
        assertEquals(p, SupportUtils.parseProfile(SupportUtils.profileToJson(p).put("uuid", uuid.uppercase())))
    }

    @Test
    fun validationNamesEachBadField() {
        // Every field is bad here (blank id and name, a space in server, port 0, UUID without
        // dashes, host a/b, path ws), and errors come out in field order.
        val all = VmessWsProfile(" ", "\t", "bad host", 0, "0f8e3c5a1b2d4e6f8a9b0c1d2e3f4a5b", "a/b", "ws")
        assertEquals(listOf("id", "name", "server", "port", "uuid", "wsHost", "wsPath"), errors(all))
        // The cases pin the limits: name up to 40 characters, port 1 to 65535, path up to 256
        // characters counting the slash; an uppercase UUID, spaces around a name and a non-ASCII
        // server pass.
        val cases = mapOf(
            p(name = "n".repeat(40), port = 65535, path = "/" + "a".repeat(255), uuid = uuid.uppercase()) to emptyList(),
            p(name = "  x  ", server = "例子.测试") to emptyList(),
            p(name = "n".repeat(41), port = 65536, path = "/" + "a".repeat(256)) to listOf("name", "port", "wsPath"),
            p(name = "a\nb", server = "h:443", host = "x".repeat(254), path = "/a b") to listOf("name", "server", "wsHost", "wsPath"),
            p(uuid = "0f8e3c5a-1b2d-4e6f-8a9b-0c1d2e3f4a5g", server = "-bad-", port = -1) to listOf("server", "port", "uuid"),
        )
        cases.forEach { (profile, fields) -> assertEquals(profile.toString(), fields, errors(profile)) }
        // profileToJson validates first and throws on an invalid profile.
        assertThrows(ProfileException::class.java) { SupportUtils.profileToJson(all) }
    }

    @Test
    fun parseProfileRefusesWhatTheTunnelCannotCarry() {
        // Each object has a schema version other than 1 or 2, or a protocol, transport, security,
        // alterId or extra option other than plain vmess over ws without TLS.
        val refused = listOf(
            json("schemaVersion" to 3), json("schemaVersion" to 0), json("schemaVersion" to null),
            json("schemaVersion" to 1, "protocol" to "vmess", "transport" to "ws"),
            json("protocol" to "vless"), json("transport" to "tcp"), json("security" to "tls"),
            json("alterId" to 1), json("aid" to ""), json("tls" to "tls"), json("network" to "grpc"),
            json("scy" to "none"), json("serverName" to "x"), json("flow" to "xtls-rprx-vision"),
        )
        refused.forEach {
            val e = assertThrows(it.toString(), ProfileException::class.java) { SupportUtils.parseProfile(it) }
            // Every refusal is reported as one error on the profile field.
            assertEquals("profile", e.errors.single().field)
        }
        // The same keys are accepted with the values the tunnel uses, alterId 0 as string or
        // number and an empty serverName, and parse to the unchanged profile.
        val accepted = listOf(
            json("schemaVersion" to 1, "protocol" to "vmess", "transport" to "ws", "security" to "none"),
            json("alterId" to "0", "aid" to 0, "tls" to "none", "network" to "ws", "scy" to "auto", "serverName" to ""),
        )
        accepted.forEach { assertEquals(profile(), SupportUtils.parseProfile(it)) }
        // A missing wsPath defaults to "/".
        assertEquals("/", SupportUtils.parseProfile(json("wsPath" to null)).wsPath)
        assertThrows(Exception::class.java) { SupportUtils.parseProfile(json("uuid" to null)) }
        // A bad port is reported on the port field, not on profile.
        assertEquals(listOf("port"), assertThrows(ProfileException::class.java) { SupportUtils.parseProfile(json("port" to 0)) }.errors.map { it.field })
        // Decodes a valid link, replaces one key and re-encodes it with padded standard base64.
        val link = { k: String, v: String ->
            val o = JSONObject(String(SupportUtils.decodeBase64(VmessCodec.encode(profile()).removePrefix("vmess://")))).put(k, v)
            "vmess://" + Base64.getEncoder().encodeToString(o.toString().toByteArray())
        }
        // Links that ask for alterId 1, another security, tcp, TLS or an empty host are refused.
        listOf("aid" to "1", "scy" to "none", "net" to "tcp", "tls" to "tls", "host" to "").forEach { (k, v) ->
            assertThrows(k, ProfileException::class.java) { VmessCodec.decode(link(k, v)) }
        }
        assertThrows(IllegalArgumentException::class.java) { VmessCodec.decode("vless://" + link("aid", "0").substring(8)) }
    }

    @Test
    fun buildsTheCoreConfig() {
        val c = JSONObject(SupportUtils.buildCoreConfig(p(server = "vpn.example.org", port = 8080)))
        val inbound = c.getJSONArray("inbounds").getJSONObject(0)
        assertEquals("socks 127.0.0.1:10808", "${inbound.getString("protocol")} ${inbound.getString("listen")}:${inbound.getInt("port")}")
        val out = c.getJSONArray("outbounds").getJSONObject(0)
        assertEquals("vmess", out.getString("protocol"))
        val server = out.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        assertEquals("vpn.example.org:8080", "${server.getString("address")}:${server.getInt("port")}")
        val user = server.getJSONArray("users").getJSONObject(0)
        assertEquals("$uuid 0 auto", "${user.getString("id")} ${user.getInt("alterId")} ${user.getString("security")}")
        val stream = out.getJSONObject("streamSettings")
        assertEquals("ws none", "${stream.getString("network")} ${stream.getString("security")}")
        val ws = stream.getJSONObject("wsSettings")
        assertEquals("/ws example.com", "${ws.getString("path")} ${ws.getJSONObject("headers").getString("Host")}")
        // An invalid profile throws instead of producing a config.
        assertThrows(ProfileException::class.java) { SupportUtils.buildCoreConfig(p(port = 0)) }
    }

    @Test
    fun describesErrorsByCategory() {
        val cases = mapOf(
            UnknownHostException("vpn.example.org") to "DNS",
            RuntimeException("connect failed", NoRouteToHostException("Host unreachable")) to "NO_ROUTE",
            SocketTimeoutException("connect timed out") to "TIMEOUT",
            ConnectException("Connection refused") to "CONNECT",
            SSLHandshakeException("bad certificate") to "HANDSHAKE",
            IllegalStateException("boom") to "UNKNOWN",
            Exception("dns lookup timeout") to "DNS",
            Exception("timeout during tls handshake") to "TIMEOUT",
        )
        // describeError returns "category=X classes=...", so the category is what lies between the
        // first = and the next space. Cause chains are searched, and without a typed exception the
        // message words decide: dns outranks timeout, and timeout outranks handshake.
        cases.forEach { (e, category) -> assertEquals(e.toString(), category, SupportUtils.describeError(e).substringAfter("=").substringBefore(" ")) }
        // Class names are joined with > from the outer exception to its cause.
        assertEquals("category=NO_ROUTE classes=RuntimeException>NoRouteToHostException",
            SupportUtils.describeError(RuntimeException("connect failed", NoRouteToHostException())))
    }

    @Test
    fun fingerprintIsStableAndSeparatesFields() {
        val fp = SupportUtils.profileFingerprint(p())
        assertEquals(fp, SupportUtils.profileFingerprint(p()))
        // Pinned to a fixed digest, so any change to what the fingerprint covers shows here.
        assertEquals("315529d6bfa429a97ba51227be8b4edbd44faad196f408d09ac69a945b95b4de", fp)
        val changed = listOf(p(id = "p2"), p(name = "Home2"), p(server = "example.net"), p(port = 444),
            p(uuid = uuid.replace('0', '1')), p(host = "example.net"), p(path = "/ws2"))
        // Changing any one of the seven fields gives a fingerprint unlike the base and unlike each
        // other: all eight are distinct.
        assertEquals(7, (changed.map { SupportUtils.profileFingerprint(it) } + fp).toSet().size - 1)
        // Moving a character from server to name changes the fingerprint, so the boundary between
        // fields is part of what is hashed.
        assertNotEquals(SupportUtils.profileFingerprint(p(name = "a", server = "bc")), SupportUtils.profileFingerprint(p(name = "ab", server = "c")))
    }

    @Test
    fun decodesBase64WithOrWithoutPaddingAndUrlSafe() {
        // Input without padding is accepted and CR/LF inside it is ignored.
        assertEquals(listOf("a", "ab", "abc", "abc"), listOf("YQ", "YWI", "YWJj", "YW\r\nJj").map { String(SupportUtils.decodeBase64(it)) })
        assertEquals("a", String(SupportUtils.decodeBase64("YQ==")))
        // URL-safe - and _ decode to the same bytes as standard + and /.
        assertArrayEquals(byteArrayOf(-5, -1), SupportUtils.decodeBase64("-_8"))
        assertArrayEquals(byteArrayOf(-5, -1), SupportUtils.decodeBase64("+/8="))
        // A character outside both alphabets throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { SupportUtils.decodeBase64("Y*Q") }
    }
}

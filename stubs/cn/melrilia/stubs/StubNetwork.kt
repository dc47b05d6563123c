package cn.melrilia.stubs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Stand-in network for the servers that the app cannot reach here (README, "Stand-ins").
 *
 * Each stand-in host ("sso.bit.edu.cn", the community server, ...) is a local HTTPS server
 * (okhttp's MockWebServer with a [Dispatcher]) with a certificate for its host name, signed by a
 * root made at start. [install] is the one setting that points those hosts at this machine: it sets
 * the JVM's HTTPS/HTTP proxy to a local CONNECT proxy that tunnels each host to its stand-in, and the
 * JVM's trust store to that root. The app keeps its https URLs, its TLS and host checks; requests to
 * a host that has no stand-in fail as unreachable.
 */
class StubNetwork : Closeable {
    private val root = HeldCertificate.Builder().certificateAuthority(0).commonName("stub root").build()
    private val servers = ConcurrentHashMap<String, MockWebServer>()
    private val proxy = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    init {
        thread(isDaemon = true, name = "stub-proxy") {
            while (!proxy.isClosed) {
                val client = try { proxy.accept() } catch (_: Exception) { break }
                thread(isDaemon = true) { tunnel(client) }
            }
        }
    }

    /** Serves [host] (port 443 of it) with [dispatcher]. */
    fun host(host: String, dispatcher: Dispatcher): StubNetwork = apply {
        val certificate = HeldCertificate.Builder().commonName(host).addSubjectAlternativeName(host)
            .signedBy(root).build()
        val server = MockWebServer()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.protocols = listOf(Protocol.HTTP_1_1)   // a Host header on every request
        server.dispatcher = dispatcher
        server.start(InetAddress.getLoopbackAddress(), 0)
        servers.put(host, server)?.shutdown()
    }

    /**
     * Points the JVM's HTTPS and HTTP traffic at the stand-ins and makes it trust their root; the
     * device's active network (Robolectric's has no internet capability) is marked online.
     */
    fun install(): StubNetwork = apply {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val store = KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("stub-root", root.certificate)
        }
        val file = File.createTempFile("stub-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, PASSWORD.toCharArray()) }
        for (scheme in listOf("https", "http")) {
            System.setProperty("$scheme.proxyHost", "127.0.0.1")
            System.setProperty("$scheme.proxyPort", proxy.localPort.toString())
        }
        System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    override fun close() {
        for (scheme in listOf("https", "http")) {
            System.clearProperty("$scheme.proxyHost")
            System.clearProperty("$scheme.proxyPort")
        }
        proxy.close()
        servers.values.forEach { it.shutdown() }
    }

    /** "CONNECT host:443" opens a tunnel to the stand-in of host; anything else is refused. */
    private fun tunnel(client: Socket) = client.use {
        val input = client.getInputStream()
        val head = readHead(input)
        val target = Regex("^CONNECT ([^: ]+):443 ").find(head)?.groupValues?.get(1)
        val server = target?.let { servers[it.lowercase()] }
        if (server == null) {
            client.getOutputStream().write("HTTP/1.1 502 No stand-in for this host\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        Socket(InetAddress.getLoopbackAddress(), server.port).use { upstream ->
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            val back = thread(isDaemon = true) { pipe(upstream.getInputStream(), client) }
            pipe(input, upstream)
            back.join()
        }
    }

    private fun readHead(input: InputStream): String {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) break
            head.append(b.toChar())
        }
        return head.toString()
    }

    private fun pipe(from: InputStream, to: Socket) {
        try { from.copyTo(to.getOutputStream()) } catch (_: Exception) { }
        try { to.shutdownOutput() } catch (_: Exception) { }
    }

    private companion object { const val PASSWORD = "stubs" }
}

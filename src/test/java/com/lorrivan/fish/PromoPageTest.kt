package com.lorrivan.fish

import android.os.Looper
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class PromoPageTest {
    private lateinit var server: HttpServer

    @Before
    fun serve() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = "<p>Our other apps</p>\n<script>// one line\n</script>".toByteArray()
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/promo") 200 else 203, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun fetch(path: String): ShadowWebView.LoadDataWithBaseURL? {
        val webView = WebView(RuntimeEnvironment.getApplication())
        LessonsActivity.GetWeatherTask(webView, "http://${server.address.hostString}:${server.address.port}$path").execute().get()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(webView).lastLoadDataWithBaseURL
    }

    @Test
    fun anOkPageIsShownAsHtml() {
        val page = fetch("/promo")!!
        assertEquals("<p>Our other apps</p>\n<script>// one line\n</script>", page.data.trimEnd())
        assertEquals("text/html", page.mimeType)
    }

    @Test
    fun anotherStatusOrNoServerLeavesTheViewAsItWas() {
        assertNull(fetch("/partial"))
        server.stop(0)
        assertNull(fetch("/promo"))
    }

    @Test
    fun anotherStatusClosesTheConnection() {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { listener ->
            val reply = Executors.newSingleThreadExecutor().submit<Int> {
                listener.accept().use { socket ->
                    socket.getInputStream().bufferedReader().let { request -> while (request.readLine().isNotEmpty()) Unit }
                    socket.getOutputStream().write("HTTP/1.1 203 OK\r\nContent-Length: 1\r\nConnection: close\r\n\r\n0".toByteArray())
                    socket.soTimeout = 5000
                    socket.getInputStream().read()
                }
            }
            LessonsActivity.GetWeatherTask(WebView(RuntimeEnvironment.getApplication()), "http://${listener.inetAddress.hostAddress}:${listener.localPort}/promo").execute().get()
            assertEquals(-1, reply.get())
        }
    }
}

/*
 * Runs GetPromoPageTask for real against an HTTP server on the loopback address. The server sends
 * the same body on every path, with status 200 on /promo and 203 on any other path. The two tests
 * show that the page reaches the WebView only on status 200, and not at all once the server has
 * stopped. Each test gets a new server on a free port, stopped afterwards.
 */
package com.lorrivan.fish

import android.os.Looper
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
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
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = "<p>Our other apps</p>".toByteArray()
            // 203 is also a success status, so the test shows that only 200 loads the page, not
            // every 2xx status.
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/promo") 200 else 203, body.size.toLong())
            // The length sent in the headers equals the bytes written, and closing the body ends
            // the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun fetch(path: String): ShadowWebView.LoadDataWithBaseURL? {
        val webView = WebView(RuntimeEnvironment.getApplication())
        // get() blocks until the background fetch ends; idling the main looper then runs the part
        // that the task posted to the main thread.
        LessonsActivity.GetPromoPageTask(webView, "http://${server.address.hostString}:${server.address.port}$path").execute().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Null when loadDataWithBaseURL was never called on this view.
        return shadowOf(webView).lastLoadDataWithBaseURL
    }

    @Test
    fun anOkPageIsShownAsHtml() {
        val page = fetch("/promo")!!
        // The one-line body comes back with a newline after it.
        assertEquals("<p>Our other apps</p>\n", page.data)
        assertEquals("text/html", page.mimeType)
    }

    @Test
    fun anotherStatusOrNoServerLeavesTheViewAsItWas() {
        assertNull(fetch("/partial"))
        // Once the server has stopped the connection fails, yet get() still returns normally and
        // no page is loaded.
        server.stop(0)
        assertNull(fetch("/promo"))
    }
}

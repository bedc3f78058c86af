package com.android.chunitotv

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.C
import com.android.chunitotv.backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveTvAndWebTest : AppTestBase() {
    private val base = BackendStub.shared.origin

    @Test
    fun liveTvPlaysTheFirstSelectGoesFullScreenOnTheSecondAndBackLeavesIt() {
        launch(signedInAs = "Ana")
        waitForText("TV en vivo").performClick()
        waitForText("Canal Uno")
        waitForText("Deportes Más")
        compose.onAllNodesWithText("Cine Clásico").assertCountEquals(0)

        waitForText("Noticias 24").performClick()
        val player = waitForPlayerOf("$base/live/noticias-24.mpd")
        assertEquals(C.CLEARKEY_UUID, player.currentMediaItem!!.localConfiguration!!.drmConfiguration!!.scheme)
        assertEquals("OK o Toca otra vez para pantalla completa", ShadowToast.getTextOfLatestToast())

        waitForText("Noticias 24").performClick()
        waitUntilGone(hasText("Canal Uno"))
        assertSame(player, shownPlayer())

        pressBack()
        waitForText("Canal Uno")
        assertSame(player, shownPlayer())
        pressBack()
        waitForText("Películas y series")
    }

    private fun openWebPage(): WebView {
        launch(signedInAs = "Ana")
        waitForText("Web de canales").performClick()
        compose.waitUntil(10_000) { shownView<WebView>() != null }
        return shownView<WebView>()!!
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun webPageCapturesTheFirstStreamOnceBlocksAdsAndPlaysTheCapture() {
        val webView = openWebPage()
        val client = webView.webViewClient

        assertEquals(0, client.shouldInterceptRequest(webView, request("https://ads.doubleclick.net/x.js"))!!.data.readBytes().size)
        assertNull(client.shouldInterceptRequest(webView, request("$base/web/estilos.css")))

        val stream = client.shouldInterceptRequest(webView, request("$base/live/web-canal.m3u8"))
        assertEquals(0, stream!!.data.readBytes().size)
        waitForPlayerOf("$base/live/web-canal.m3u8")
        assertEquals("¡Canal capturado!", ShadowToast.getTextOfLatestToast())
        // Capturing stopped with the first stream
        assertNull(client.shouldInterceptRequest(webView, request("$base/live/otro.m3u8")))
    }

    @Test
    fun aFullScreenViewOfThePageCoversItUntilHidden() {
        val webView = openWebPage()
        lateinit var pageVideo: View
        scenario.onActivity {
            pageVideo = View(it)
            webView.webChromeClient!!.onShowCustomView(pageVideo, null)
        }
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            pageVideo.isAttachedToWindow
        }
        scenario.onActivity {
            assertEquals(it.window.decorView.width, pageVideo.width)
            assertEquals(it.window.decorView.height, pageVideo.height)
        }

        webView.webChromeClient!!.onHideCustomView()
        compose.waitUntil(10_000) {
            compose.waitForIdle()
            !pageVideo.isAttachedToWindow
        }
        assertTrue(webView.isShown)
    }
}

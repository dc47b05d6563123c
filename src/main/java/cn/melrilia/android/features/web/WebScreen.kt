/*
 * Shows the community site full-screen in a WebView and signs it in by sending the stored token as
 * a request header on the first load. The composable cannot take constructor injection, so it
 * fetches LoginStatus through the Hilt entry point. The screen returns early until the token flow
 * emits. A client hook copies the WebView's history state into Compose state so that system back
 * steps through page history.
 */
package cn.melrilia.android.features.web

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import cn.melrilia.android.config.user.base.LoginStatus
import cn.melrilia.android.features.common.MainController
import cn.melrilia.api.COMMUNITY_BASE_URL
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Lets a composable fetch the app-wide LoginStatus from the singleton component, because
 * composables cannot receive injected constructor arguments.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface WebEntryPoint {
    fun loginStatus(): LoginStatus
}

/**
 * The community's web pages in a WebView, signed in with the community session's token; the web
 * home page opens the community's start page. Back goes back in the page history first.
 */
@Composable
fun WebScreen(mainController: MainController, url: String = COMMUNITY_BASE_URL) {
    val context = LocalContext.current
    // Remembered so that the entry-point lookup runs once, not on every recomposition.
    val loginStatus = remember { EntryPointAccessors.fromApplication(context, WebEntryPoint::class.java).loginStatus() }
    // Nothing is loaded until the stored token is read.
    val token = loginStatus.fakeCookie.flow.collectAsState(initial = null).value ?: return
    var webView by remember { mutableStateOf<WebView?>(null) }
    // Starts false, so BackHandler is disabled and back leaves the screen until a navigation adds
    // history.
    var canGoBack by remember { mutableStateOf(false) }
    BackHandler(enabled = canGoBack) { webView?.goBack() }
    AndroidView(
        factory = {
            WebView(it).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                        // Called after each navigation. It keeps canGoBack equal to the WebView's
                        // own answer, so back goes into page history only when there is a page to
                        // return to.
                        canGoBack = view.canGoBack()
                    }
                }
                // The header rides only on this initial request; pages the WebView opens
                // afterwards are requested without it.
                loadUrl(url, mapOf("fake-cookie" to token))
                // Kept in state so the BackHandler lambda can reach the view; factory runs once
                // per AndroidView, so this is assigned once.
                webView = this
            }
        },
        modifier = Modifier.fillMaxSize().statusBarsPadding(),
    )
}

/*
 * Opens the web view screen from home with different parameter ids and checks what it builds: the
 * toolbar title, one tab per link titled after that link, and the URL each page's WebView last
 * loaded. It also checks that the toolbar logo closes the screen, that set "2" hides the tab
 * strip, and that an unknown id ends in an error toast.
 */
package gg.allabex.app.custom.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import gg.allabex.app.AppTest;
import gg.allabex.app.main.home.DrawerHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebViewTest extends AppTest {

    @Test
    public void webViewShowsATabPerLinkWithItsTitleAndCloses() {
        DrawerHomeActivity home = startApp();
        WebViewActivity.openWithParams("1", home);
        WebViewActivity webView = next(WebViewActivity.class);

        assertEquals("Rules", webView.tv_toolbar_title_text.getText().toString());
        // Parameter set "1" holds two links, so the adapter has two pages and the tab strip is
        // visible.
        assertEquals(2, webView.webViewFragmentAdapter.getCount());
        assertEquals("Ruleset", webView.webViewFragmentAdapter.getPageTitle(0));
        assertEquals("Stages", webView.webViewFragmentAdapter.getPageTitle(1));
        assertEquals(View.VISIBLE, webView.psts_main.getVisibility());
        assertEquals("https://rules.example/ruleset", shadowOf(webView.getCurrentWebViewItemWebView()).getLastLoadedUrl());
        // The second page's WebView has loaded its own link too, not only the page currently
        // shown.
        assertEquals("https://rules.example/stages", shadowOf(webView.webViewFragmentAdapter.getItem(1).wv_main).getLastLoadedUrl());

        webView.rl_toolbar_logo.performClick();
        assertTrue(webView.isFinishing());

        WebViewActivity.openWithParams("2", home);
        // With set "2" the tab strip is hidden entirely.
        assertEquals(View.GONE, next(WebViewActivity.class).psts_main.getVisibility());

        WebViewActivity.openWithParams("9", home);
        // Id "9" has no matching data, so opening fails and a toast reports it. The wait polls the
        // text of the latest toast.
        waitFor(() -> "Failed to load webview.".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Calls MyLinkHelper.goToLink with several URLs and checks which activity Intent each one starts.
 * Deep-link paths open their screen with the last path segment as an id extra, other hosts go to
 * ACTION_VIEW, and an empty link starts nothing.
 */
package gg.allabex.app.util.internal.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import gg.allabex.app.AppTest;
import gg.allabex.app.custom.survey.SurveyActivity;
import gg.allabex.app.custom.webview.WebViewActivity;
import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.main.core.user.UserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LinkTest extends AppTest {

    /**
     * Pops the next activity start recorded by the shadow application. It returns null when
     * nothing was started.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deepLinksOpenTheirScreensWithTheIdAndOtherLinksOpenOutside() {
        // Each row holds a path segment, the extra key expected to carry the id, and the activity
        // class expected to open.
        String[][] links = {{"user", "coreId", UserActivity.class.getName()}, {"article", "articleId", ArticleActivity.class.getName()}};
        for (String[] link : links) {
            MyLinkHelper.goToLink("http://deeplinks.example/" + link[0] + "/42");
            Intent intent = started();
            assertEquals(link[2], intent.getComponent().getClassName());
            assertEquals("42", intent.getStringExtra(link[1]));
        }

        MyLinkHelper.goToLink("http://deeplinks.example/survey/1");
        Intent survey = started();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("1", survey.getStringExtra("surveyId"));
        // A URL outside the deep-link host is handed to the system as ACTION_VIEW with the URL
        // unchanged.
        MyLinkHelper.goToLink("https://video.example/watch/ladder");
        Intent outside = started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://video.example/watch/ladder", outside.getDataString());
        MyLinkHelper.goToLink("");
        assertNull(started());

        // This case is checked only after startApp, and next waits for the web view screen to
        // open.
        startApp();
        MyLinkHelper.goToLink("http://deeplinks.example/webview/1");
        next(WebViewActivity.class);
    }
}

package gg.allabex.app.util.internal.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.custom.survey.SurveyActivity;
import gg.allabex.app.custom.webview.WebViewActivity;
import gg.allabex.app.util.internal.deeplink.AppDeepLinkModuleLoader;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens a link: a web view or survey link opens that screen, a deep link its screen (its
 * placeholders become String extras), anything else opens outside the app. An empty link does
 * nothing.
 */
public class MyLinkHelper {

    static final Pattern WEB_VIEW_LINK = Pattern.compile("http://deeplinks\\.example/webview/([^/?#]+)");
    static final Pattern SURVEY_LINK = Pattern.compile("http://deeplinks\\.example/survey/([^/?#]+)");

    public static void goToLink(String link) {
        if (link == null || link.isEmpty()) {
            return;
        }
        // Started from the screen the user is on when there is one.
        Context context = BaseApplication.getCurrentActivity() != null ? BaseApplication.getCurrentActivity() : BaseApplication.getAppContext();
        Matcher webViewLink = WEB_VIEW_LINK.matcher(link);
        if (webViewLink.matches()) {
            WebViewActivity.openWithParams(webViewLink.group(1), context);
            return;
        }
        Intent intent;
        Matcher surveyLink = SURVEY_LINK.matcher(link);
        DeepLinkEntry deepLinkEntry = new AppDeepLinkModuleLoader().parseUri(link);
        if (surveyLink.matches()) {
            intent = new Intent(context, SurveyActivity.class).putExtra("surveyId", surveyLink.group(1));
        } else if (deepLinkEntry != null) {
            intent = new Intent(context, deepLinkEntry.getActivityClass());
            for (Map.Entry<String, String> parameter : deepLinkEntry.getParameters(link).entrySet()) {
                intent.putExtra(parameter.getKey(), parameter.getValue());
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

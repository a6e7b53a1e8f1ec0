/*
 * Caps how often an article is opened through startArticleIfNecessary, counting per article id in
 * MyMemory.
 */
package gg.allabex.app.model;

import android.content.Intent;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.util.internal.MyMemory;

public class ArticleModel {

    /**
     * Opens the article only while it has been opened this way fewer than maxViews times.
     */
    public static void startArticleIfNecessary(String articleId, int maxViews) {
        int views = MyMemory.getArticleViews(articleId);
        if (views >= maxViews) {
            return;
        }
        // The count rises before the start: with maxViews 2, counts 0 and 1 open the article and a
        // count of 2 returns; maxViews 0 never opens it.
        MyMemory.setArticleViews(articleId, views + 1);
        Intent intent = new Intent(BaseApplication.getAppContext(), ArticleActivity.class);
        intent.putExtra("articleId", articleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }
}

/*
 * Fetches the article's pages by the id extra and parses them into an array. Once they arrive, it
 * sets a pager adapter that makes one ArticlePageFragment for each array slot. Until the request
 * succeeds the pager has no adapter; on failure a toast is shown and the pager stays empty.
 */
package gg.allabex.app.main.base.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.main.base.article.page.ArticlePage;
import gg.allabex.app.main.base.article.page.ArticlePageFragment;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;

/**
 * The article named by the String extra "articleId", one swipeable page each.
 */
public class ArticleActivity extends BaseActivity {

    @InjectView(R.id.vp_pages) ViewPager vp_pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ButterKnife.inject(this);
        MyRequest.get("/articles/" + getIntent().getStringExtra("articleId") + "/pages", new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load the article.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                // Declared final so the adapter's methods can read the array after this callback
                // has returned.
                final ArticlePage[] articlePages = (ArticlePage[]) MyJSONParse.syncParse(jsonString, ArticlePage[].class);
                // A state pager adapter keeps fragments only for pages near the current one and
                // saves the state of those it drops.
                vp_pages.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // position runs from 0 to getCount() - 1, so it always indexes into the
                        // array.
                        return ArticlePageFragment.newInstance(articlePages[position]);
                    }

                    @Override
                    public int getCount() {
                        // An empty array gives a pager with no pages.
                        return articlePages.length;
                    }
                });
            }
        });
    }
}

/*
 * Hosts one or more web pages as tabs below a themed toolbar whose back arrow closes the activity.
 * openWithParams fetches a web view record by id, parses it, writes it back to a JSON string and
 * starts this activity with that string and its title as extras. onCreate binds views with
 * ButterKnife; init then parses the string into a WebViewObject, wraps it in a WebViewModule and
 * builds a WebViewFragmentAdapter for the non-swipeable pager, linking the tab strip to it. The
 * getCurrent methods reach into the page the pager shows, and they return null until that adapter
 * exists.
 */
package gg.allabex.app.custom.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.util.external.NonSwipeableViewPager;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParseCallback;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.io.IOException;

public class WebViewActivity extends BaseActivity {

    @InjectView(R.id.rl_root) RelativeLayout rl_root;

    // Toolbar
    @InjectView(R.id.rl_toolbar_logo) RelativeLayout rl_toolbar_logo;
    @InjectView(R.id.iv_toolbar_logo) ImageView iv_toolbar_logo;
    @InjectView(R.id.tb_web) Toolbar tb_web;
    @InjectView(R.id.tv_toolbar_title_text) TextView tv_toolbar_title_text;
    @InjectView(R.id.rl_tb_web) RelativeLayout rl_tb_web;

    // Main
    @InjectView(R.id.psts_main) PagerSlidingTabStrip psts_main;
    @InjectView(R.id.nsvp_main) NonSwipeableViewPager nsvp_main;

    /**
     * Stays null until start runs, and the getCurrent methods check for that.
     */
    WebViewFragmentAdapter webViewFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The layout must be set before injection so that every @InjectView field can be found.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // Assumes the intent carries extras. Both webViewObjectString and title are put there by
        // openWithParams.
        Bundle bundle = getIntent().getExtras();

        // Support toolbar
        _initToolbar();

        // PSTS
        psts_main.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        psts_main.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        psts_main.setShouldExpand(true);

        // Jump straight into the fragment
        String webViewObjectString = bundle.getString("webViewObjectString");
        // Parsed on the calling thread, so the object is ready before start builds the pager.
        WebViewObject webViewObject = (WebViewObject) MyJSONParse.syncParse(webViewObjectString, WebViewObject.class);
        WebViewModule webViewModule = new WebViewModule();
        webViewModule.setWebViewObject(webViewObject);
        start(webViewModule);

    }

    public WebViewItem getCurrentWebViewItem() {
        WebViewItemFragment webViewItemFragment = getCurrentWebViewItemFragment();

        if (webViewItemFragment != null) {
            return webViewItemFragment.webViewItem;
        }

        return null;
    }

    /**
     * Can also return null when the fragment's view has not been injected yet, because wv_main is
     * set only by ButterKnife in that fragment's init.
     */
    public WebView getCurrentWebViewItemWebView() {
        WebViewItemFragment webViewItemFragment = getCurrentWebViewItemFragment();

        if (webViewItemFragment != null) {
            return webViewItemFragment.wv_main;
        }

        return null;
    }

    public WebViewItemFragment getCurrentWebViewItemFragment() {
        if (webViewFragmentAdapter != null) {
            // Looks up by the pager's current index and returns the instance the adapter created
            // for that index.
            return webViewFragmentAdapter.getItem(nsvp_main.getCurrentItem());
        }

        return null;
    }

    private void start(WebViewModule webViewModule) {

        webViewFragmentAdapter = new WebViewFragmentAdapter(WebViewActivity.this, webViewModule);
        nsvp_main.setAdapter(webViewFragmentAdapter);
        nsvp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Rebuilds the options menu whenever a different page is selected, and once more
                // right after setup.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        invalidateOptionsMenu();

        // Link view pager to PSTS
        psts_main.setViewPager(nsvp_main);

        // If we only have one item, hide the tab strip
        if (!webViewModule.getWebViewObject().getNames().contains(",")) {
            psts_main.setVisibility(View.GONE);
        }

    }

    protected void _initToolbar() {
        Bundle extras = getIntent().getExtras();
        String title = extras.getString("title");

        // Support toolbar
        setSupportActionBar(tb_web);
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar area.
        tb_web.setPadding(0, MyMiscUtil.getStatusBarHeight(), 0, 0);
        tb_web.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));

        // iv_toolbar_logo - up button
        Drawable arrowIcon = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        arrowIcon = MyMiscUtil.getDrawableWithTint(arrowIcon, MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        iv_toolbar_logo.setImageDrawable(arrowIcon);

        // rl_toolbar_logo ripple border
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            TypedValue mTypedValue = new TypedValue();
            BaseApplication.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
            rl_toolbar_logo.setBackgroundResource(mTypedValue.resourceId);
        }

        // tv_toolbar_title_text
        tv_toolbar_title_text.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_H1_TYPEFACE));
        tv_toolbar_title_text.setTextColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_on_primary));
        tv_toolbar_title_text.setText(title);

        // rl_toolbar_logo - up button OnClickListener
        rl_toolbar_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow simply closes this activity.
                finish();
            }
        });

    }

    // Open with params
    public static void openWithParams(String wv_id, final Context context) {
        // The request is asynchronous. On failure only a toast appears and no activity is started.
        WebViewModel.retrieveWebView(wv_id, new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load webview.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {

                MyJSONParse.asyncParse(jsonString, WebViewObject.class, new MyJSONParseCallback() {
                    @Override
                    public void onParseFinished(Object object) {
                        WebViewObject webViewObject = (WebViewObject) object;
                        Intent intent = new Intent(context, WebViewActivity.class);

                        // webViewObject
                        String webViewObjectString = MyJSONWrite.writeAsString(webViewObject);
                        intent.putExtra("webViewObjectString", webViewObjectString);
                        intent.putExtra("title", webViewObject.getTitle());

                        context.startActivity(intent);

                    }
                });
            }
        });

    }
}

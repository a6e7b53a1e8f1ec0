/*
 * Shows one WebViewItem's link in a WebView with JavaScript and DOM storage turned on. newInstance
 * stores the item as Gson JSON under the webViewItem argument, and onCreate reads it back.
 * onCreateView inflates the layout and calls init, which binds wv_main and loads the link.
 */
package gg.allabex.app.custom.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import gg.allabex.app.R;

public class WebViewItemFragment extends Fragment {

    @InjectView(R.id.wv_main) WebView wv_main;

    /**
     * Set in onCreate, which runs before onCreateView, so init can read it. WebViewActivity also
     * reads it through getCurrentWebViewItem.
     */
    public WebViewItem webViewItem;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // WebViewItem
        String webViewItemJSON = getArguments().getString("webViewItem");
        Gson gson = new Gson();
        webViewItem = gson.fromJson(webViewItemJSON, WebViewItem.class);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_web_view_item, container, false);
        init();
        return rootView;
    }

    // Init stuff
    private void init() {

        // Injection has to happen before wv_main is touched, since the field stays unset until
        // then.
        ButterKnife.inject(this, rootView);

        // Display Link
        wv_main.setWebViewClient(new WebViewClient());
        wv_main.getSettings().setDomStorageEnabled(true);
        wv_main.getSettings().setJavaScriptEnabled(true);
        // Loads the link text exactly as the adapter split it out of the comma-separated links
        // string.
        wv_main.loadUrl(webViewItem.getLink());

    }

    // newInstance
    public static WebViewItemFragment newInstance(WebViewItem webViewItem) {
        WebViewItemFragment webViewItemFragment = new WebViewItemFragment();

        Bundle args = new Bundle();

        // WebViewItem
        Gson gson = new Gson();
        // Serialized under the same key, webViewItem, that onCreate reads back with Gson.
        String webViewItemString = gson.toJson(webViewItem, WebViewItem.class);
        args.putString("webViewItem", webViewItemString);

        webViewItemFragment.setArguments(args);

        return webViewItemFragment;
    }

}

/*
 * Turns a WebViewObject's comma-separated names, links and enableNavigation strings into one
 * WebViewItem per link. It creates all the matching WebViewItemFragments up front and keeps them
 * in a list. The pager takes its pages and tab titles from these lists, and WebViewActivity reads
 * the current fragment through getItem.
 */
package gg.allabex.app.custom.webview;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.util.ArrayList;

public class WebViewFragmentAdapter extends FragmentStatePagerAdapter {
    ArrayList<WebViewItem> webViewItems = new ArrayList<WebViewItem>();
    ArrayList<WebViewItemFragment> webViewItemFragments = new ArrayList<WebViewItemFragment>();
    WebViewModule webViewModule;
    WebViewActivity webViewActivity;

    public WebViewFragmentAdapter(WebViewActivity context, WebViewModule webViewModule) {
        super(context.getSupportFragmentManager());

        this.webViewModule = webViewModule;
        this.webViewActivity = context;

        // Split WebViewObject into WebViewItems
        String[] names = webViewModule.getWebViewObject().getNames().split(",");
        String[] links = webViewModule.getWebViewObject().getLinks().split(",");
        String[] enableNavigations = webViewModule.getWebViewObject().getEnableNavigation().split(",");

        // The links array alone sets the page count. With links "a,b,c" and names "X,Y", the third
        // page gets the empty name "". enableNavigation values fall back the same way.
        for (int i=0; i<links.length; i++) {
            WebViewItem newWebViewItem = new WebViewItem();
            newWebViewItem.setLink(links[i]);

            String name = "";
            if (i < names.length && names[i] != null) {
                name = names[i];
            }
            newWebViewItem.setName(name);

            String enableNavigation = "";
            if (i < enableNavigations.length && enableNavigations[i] != null) {
                enableNavigation = enableNavigations[i];
            }
            newWebViewItem.setEnableNavigation(enableNavigation);

            // Logs each built item as JSON.
            MyLog.quickLog("jkjk14"+": WebViewItem: " + MyJSONWrite.writeAsString(newWebViewItem));

            webViewItems.add(newWebViewItem);

        }

        // Prepare each WebViewItemFragment item
        for (WebViewItem webViewItem : webViewItems) {
            WebViewItemFragment webViewItemFragment = WebViewItemFragment.newInstance(webViewItem);
            webViewItemFragments.add(webViewItemFragment);
        }

    }

    @Override
    public WebViewItemFragment getItem(int position) {
        return(webViewItemFragments.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only delegates to the base class.
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Uses the item count, which matches webViewItemFragments one to one because both lists
        // are filled from the same loop order.
        return(webViewItems.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return webViewItems.get(position).getName();
    }

}

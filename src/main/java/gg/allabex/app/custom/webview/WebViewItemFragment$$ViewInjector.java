/*
 * Binds the wv_main field of a WebViewItemFragment to the view with id wv_main, failing through
 * findRequiredView if the layout lacks it; reset sets the field back to null.
 */
package gg.allabex.app.custom.webview;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import gg.allabex.app.R;

public class WebViewItemFragment$$ViewInjector<T extends gg.allabex.app.custom.webview.WebViewItemFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.wv_main, "field 'wv_main'");
    target.wv_main = (WebView) finder.castView(view, R.id.wv_main, "field 'wv_main'");
  }

  @Override public void reset(T target) {
    target.wv_main = null;
  }
}

/*
 * Lists the current core's settings once, when the view is created, so later changes show only
 * after the view is rebuilt.
 */
package gg.allabex.app.main.home.module.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * The settings stored for the current core, one "name: value" row each, sorted by name.
 */
public class SettingsFragment extends ModuleFragment {

    @InjectView(R.id.ll_settings) LinearLayout ll_settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.inject(this, rootView);
        int padding = MyMiscUtil.dpToPx(getActivity(), 16);
        // Copying into a TreeMap orders the rows by name in case-sensitive String order, so "Zeta"
        // comes before "alpha", and leaves the stored map unchanged. An empty map gives no rows.
        for (Map.Entry<String, String> setting : new TreeMap<>(MyMemory.getCurrentCoreSettings()).entrySet()) {
            TextView tv_setting = new TextView(getActivity());
            tv_setting.setText(setting.getKey() + ": " + setting.getValue());
            // There is no bottom padding, so rows are spaced by each one's 16 dp top padding.
            tv_setting.setPadding(padding, padding, padding, 0);
            ll_settings.addView(tv_setting);
        }
        return rootView;
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }
}

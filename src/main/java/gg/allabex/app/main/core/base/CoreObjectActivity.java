/*
 * Builds the core object a screen is about before any view exists, then inflates the tab layout
 * and colors it from the community palette. Subclasses call initializeCoreObjectFragments or
 * initializeFeedAndDetailsFragments after super.onCreate, because both need the injected tab and
 * pager views. Each tab fragment receives coreObject through its arguments.
 * getCorrespondingCoreType, overridden per screen, picks the class and type of an object opened by
 * id.
 */
package gg.allabex.app.main.core.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.core.core.User;
import gg.allabex.app.main.base.advancedfeed.AdvancedFeedIconFragment;
import gg.allabex.app.main.base.advancedfeed.SimpleFeedIconFragment;
import gg.allabex.app.main.base.base.IconFragment;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.MyCommunityConfig;

/**
 * Screen of one core object, its fragments shown as icon tabs. The object comes as the
 * "userJsonString" extra (a user) or as the deep link's "coreId" extra; the fragments then load
 * it from the server.
 */
public class CoreObjectActivity extends BaseActivity {

    protected CoreObject coreObject;

    @InjectView(R.id.tl_tabs)
    TabLayout tl_tabs;
    @InjectView(R.id.vp_fragments)
    ViewPager vp_fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userJsonString = getIntent().getStringExtra("userJsonString");
        if (userJsonString != null) {
            // A user given as JSON is used as parsed and keeps whatever core type the JSON holds;
            // getCorrespondingCoreType is not applied on this path.
            coreObject = new Gson().fromJson(userJsonString, User.class);
        } else {
            try {
                // When opened by id, this makes an empty instance of the class registered for this
                // screen's core type; any failure to find or construct it is rethrown as an
                // IllegalStateException.
                coreObject = CoreObjectModel.getClassForCoreType(getCorrespondingCoreType()).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Only the id and type are filled in, and the fragments fetch the rest. A missing or
            // non-numeric coreId extra makes parseInt throw a NumberFormatException.
            coreObject.setCoreId(Integer.parseInt(getIntent().getStringExtra("coreId")));
            coreObject.setCoreType(getCorrespondingCoreType());
        }

        setContentView(R.layout.activity_core_object);
        ButterKnife.inject(this);
        tl_tabs.setBackgroundColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary));
        tl_tabs.setSelectedTabIndicatorColor(MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_accent));
    }

    /**
     * Shows the fragments as tabs, each with its IconFragment icon.
     */
    protected void initializeCoreObjectFragments(final Fragment... fragments) {
        vp_fragments.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        tl_tabs.setupWithViewPager(vp_fragments);
        // setupWithViewPager creates one tab per adapter item, so getTabAt(i) exists for every
        // fragment. Each fragment must implement IconFragment, or the cast throws a
        // ClassCastException.
        for (int i = 0; i < fragments.length; i++) {
            tl_tabs.getTabAt(i).setIcon(((IconFragment) fragments[i]).getIcon());
        }
    }

    /**
     * The object's feed tab and its details tab.
     */
    protected void initializeFeedAndDetailsFragments() {
        initializeCoreObjectFragments(CoreObjectFragment.withCoreObject(new AdvancedFeedIconFragment(), coreObject),
                CoreObjectFragment.withCoreObject(new SimpleFeedIconFragment(), coreObject));
    }

    public String getCorrespondingCoreType() {
        return "CORE";
    }
}

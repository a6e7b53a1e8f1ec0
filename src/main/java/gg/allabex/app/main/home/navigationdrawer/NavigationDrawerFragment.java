/*
 * Builds and runs a navigation drawer panel: a header with the signed-in user's avatar and name,
 * an optional search footer, a list of modules, and a pulse button. onCreateView inflates the
 * layout and injects the views. It then calls init, which sets up the list, typefaces, header,
 * footer, module adapter and drawer toggle in that order. The drawer layout, toolbar and home
 * activity must be supplied through newInstance before the view is created, because init and the
 * toggle read them. While the fragment is resumed it is registered on the default EventBus, and
 * badge events update the matching module rows.
 */
package gg.allabex.app.main.home.navigationdrawer;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.core.core.User;
import gg.allabex.app.core.profile.ProfileObject;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.base.pulse.PulseButtonView;
import gg.allabex.app.main.base.pulse.StartPulsingActivity;
import gg.allabex.app.main.core.user.UserActivity;
import gg.allabex.app.main.home.HomeActivity;
import gg.allabex.app.main.home.navigationdrawer.badge.Badge;
import gg.allabex.app.main.home.navigationdrawer.badge.ModuleBadge;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapter;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterModel;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterRow;
import gg.allabex.app.main.search.SearchActivity;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyCommunityConfig;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyImageUrlModifierModel;
import gg.allabex.app.util.internal.MyLocalConfig;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.imageparser.MyImageParser;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */

public class NavigationDrawerFragment extends BaseFragment {
    //xml
    View rootView;

    @InjectView(R.id.rl_navigation_header)
    RelativeLayout rl_navigation_header;

    @InjectView(R.id.rl_navigation_header_minus_status_bar)
    RelativeLayout rl_navigation_header_minus_status_bar;

    @InjectView(R.id.iv_navigation_header_background)
    ImageView iv_navigation_header_background;

    @InjectView(R.id.riv_avatar)
    RoundedImageView riv_avatar;

    @InjectView(R.id.atv_primary_text)
    AutofitTextView tv_primary_text;

    @InjectView(R.id.tv_secondary_text)
    TextView tv_secondary_text;

    @InjectView(R.id.rl_search_footer)
    RelativeLayout rl_search_footer;

    @InjectView(R.id.rl_search_footer_inner_container)
    RelativeLayout rl_search_footer_inner_container;

    @InjectView(R.id.ll_text_search)
    LinearLayout ll_text_search;

    @InjectView(R.id.tv_text_search)
    TextView tv_text_search;

    @InjectView(R.id.iv_icon_search)
    ImageView iv_icon_search;

    @InjectView(R.id.rv_modules)
    RecyclerView rv_modules;

    @InjectView(R.id.pbv_main)
    public PulseButtonView pbv_main;

    //non-xml
    //- set from constructor
    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    protected HomeActivity homeActivity;

    //-
    protected ActionBarDrawerToggle abdt_main = null;
    /**
     * Loaded from MyMemory in onCreate and set to true the first time the drawer opens, so the
     * stored flag is written at most once per fragment instance.
     */
    protected boolean navDrawerLearned;

    /**
     * Bundle key under which currentlySelectedPosition is saved in onSaveInstanceState and read
     * back in onCreate.
     */
    protected String KEY_SELECTED_POSITION = "KEY_SELECTED_POSITION";
    /**
     * Set to true in onCreate only when a saved bundle was present.
     */
    protected Boolean fromSavedInstanceState = false;

    protected int currentlySelectedPosition;
    protected ModuleAdapter moduleAdapter;
    /**
     * Holds an id passed to setSelectedModuleAsModuleWithId before moduleAdapter exists; init
     * applies it, which clears it back to null.
     */
    protected String queuedModuleId;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void init() {
        //setup recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_modules.setLayoutManager(linearLayoutManager);

        // Tells the RecyclerView that adapter changes do not change its own size, so item updates
        // need not trigger a full layout of the list.
        rv_modules.setHasFixedSize(true);

        //update thematic
        initThematic();

        //update header
        updateHeader();

        //update footer
        updateFooter();

        //update adapter
        moduleAdapter = new ModuleAdapter(ModuleAdapterModel.getModuleAdapterRows(this));
        // The adapter rows come from ModuleAdapterModel, which is given this fragment.
        rv_modules.setAdapter(moduleAdapter);
        // Applies any selection queued before the adapter existed. The adapter now exists, so the
        // call also clears queuedModuleId. If nothing was queued, the selected id becomes null.
        setSelectedModuleAsModuleWithId(queuedModuleId);
        moduleAdapter.notifyDataSetChanged();

        //update drawer toggle
        updateToolbarAndDrawerToggle(toolbar);

        //pulse button
        pbv_main.setHostingFragment(this);
        pbv_main.setOnPulseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the activity through the stored home activity reference rather than
                // getActivity().
                Intent intent = new Intent(BaseApplication.getAppContext(), StartPulsingActivity.class);
                getHomeActivity().startActivity(intent);
            }
        });

        // The listener is still attached above; this config flag only hides the button.
        if (MyLocalConfig.disablePulseButtonInNavigationDrawer) {
            pbv_main.setVisibility(View.GONE);
        }
    }

    public void updateToolbarAndDrawerToggle(Toolbar toolbar) {
        // The toggle is created even when toolbar is null. In that case the method returns right
        // after, so the toggle is neither synced nor set as the drawer listener.
        abdt_main = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            //called when a drawer has settled in a completely closed state
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Drawer callbacks can arrive after the fragment is detached, when getActivity()
                // would return null, so they stop early.
                if (!isAdded()) {
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            //called when a drawer has settled in a completely open state
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // Only the first open writes to MyMemory; later opens see the flag already set.
                if (!navDrawerLearned) {
                    navDrawerLearned = true;
                    MyMemory.setNavDrawerLearned();
                }
                getActivity().invalidateOptionsMenu();
            }
        };

        if (toolbar == null) {
            return;
        }

        Drawable drawableToolbarBackground = toolbar.getBackground();

        int colorToSet;
        if (drawableToolbarBackground != null) {
            // Assumes the toolbar background is a ColorDrawable; any other drawable type makes
            // this cast throw.
            int toolbarBackgroundColor = ((ColorDrawable) drawableToolbarBackground).getColor();

            // Picks a menu icon colour that contrasts with the toolbar. A primary-coloured toolbar
            // gets the on-primary colour, a white toolbar gets black, and any other colour gets
            // white. A toolbar with no background also gets black.
            if (toolbarBackgroundColor == MyCommunityConfig.getInt(R.string.core_cosmetic_palette_color_primary)) {
                colorToSet = MyCommunityConfig.getInt(R.string.core_cosmetic_palette_color_on_primary);
            } else if (toolbarBackgroundColor == Color.WHITE) {
                colorToSet = Color.BLACK;
            } else {
                colorToSet = Color.WHITE;
            }
        } else {
            colorToSet = Color.BLACK;
        }

        if (colorToSet != -2) {
            // The white menu drawable is loaded and then tinted to colorToSet, so a single asset
            // serves every toolbar colour.
            Drawable menuIcon = getResources().getDrawable(R.drawable.ic_menu_white_24dp);
            menuIcon = MyMiscUtil.getDrawableWithTint(menuIcon, colorToSet);

            // Turning off the built-in indicator swaps the animated toggle icon for the tinted
            // static icon. The toggle then no longer opens the drawer on navigation clicks, so the
            // listener below does it.
            abdt_main.setDrawerIndicatorEnabled(false);
            abdt_main.setHomeAsUpIndicator(menuIcon);

            abdt_main.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is on visibility, not full openness, so a tap on a partly open
                    // drawer closes it.
                    if (drawerLayout.isDrawerVisible(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
        } else {
            MyLog.quickLog("Color to set not called");
        }

        // syncState is posted so it runs after the current layout pass, once the drawer's open or
        // closed state is settled, and the icon then matches it.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                abdt_main.syncState();
            }
        });

        // Routes slide, open and close events to the toggle. Those events drive the learned flag
        // and the options-menu invalidation above.
        drawerLayout.setDrawerListener(abdt_main);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Functional
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public void setSelectedModuleAsModuleWithId(String id) {
        // Example: called with an id before onCreateView, the id is stored; called after init, it
        // goes straight to the adapter and the queue is cleared.
        if (moduleAdapter != null) {
            moduleAdapter.setCurrentlySelectedId(id);
            moduleAdapter.notifyDataSetChanged();
            queuedModuleId = null;
        } else {
            queuedModuleId = id;
        }
    }

    protected void initThematic() {
        Typeface typefaceMedium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
        Typeface typeface = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);

        tv_primary_text.setTypeface(typefaceMedium);
        tv_secondary_text.setTypeface(typeface);

        // TextView.setTextSize(float) takes scaled pixels, so both lines follow the user's
        // font-size setting.
        tv_primary_text.setTextSize(14.0F);
        tv_secondary_text.setTextSize(14.0F);

        int defaultPadding = MyMiscUtil.dpToPx(getContext(), 16);
        // The top padding adds the status bar height so the header content sits below the status
        // bar. For example, 16dp at density 3 is 48px; with a 72px status bar, the top padding is
        // 120px and the other sides are 48px.
        rl_navigation_header_minus_status_bar.setPadding(defaultPadding, MyMiscUtil.getStatusBarHeight() + defaultPadding, defaultPadding, defaultPadding);
    }

    public void updateHeader() {
        // Assumes an authenticated user is stored in MyMemory; the name and avatar are read
        // through the profile system for that user's core type.
        final User currentUser = MyMemory.getAuthenticatedUser().getUser();

        ProfileObject po = currentUser.getCoreProfile();
        ProfileSystem ps = ProfileModel.getProfileSystemForCoreType(currentUser.getCoreType());

        String avatarUrl = ProfileModel.getAvatar(po, ps);
        String displayName = ProfileModel.getDisplayName(po, ps);

        String colorPrimaryString = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_primary);

        MyLog.quickLog("jjj14: A: " + colorPrimaryString + " | " + getResources().getString(R.string.core_cosmetic_palette_color_primary));

        String colorPrimaryConfigValue = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_primary);
        String colorOnPrimaryConfigValue = CurrentCommunityModel.getConfigValue(R.string.core_cosmetic_palette_color_on_primary);

        MyLog.quickLog("jjj14: B: " + colorPrimaryConfigValue + " | " + getResources().getString(R.string.core_cosmetic_palette_color_primary));

        // The header background comes from the community's primary colour config value. The text
        // below uses the on-primary value, with a lower alpha argument for the secondary line than
        // for the primary line.
        rl_navigation_header.setBackgroundColor(MyMiscUtil.getColorWithAlpha(colorPrimaryConfigValue, 100));
        MyMiscUtil.applyRippleEffect(rl_navigation_header_minus_status_bar);

        // A thumbnail URL of the avatar is loaded rather than the full image.
        String thumbUrl = MyImageUrlModifierModel.getThumbnailUrl(avatarUrl);
        MyImageParser.urlToImageView(thumbUrl, riv_avatar);

        tv_primary_text.setVisibility(View.VISIBLE);
        tv_primary_text.setText(displayName);
        tv_primary_text.setTextColor(MyMiscUtil.getColorWithAlpha(colorOnPrimaryConfigValue, 87));

        tv_secondary_text.setVisibility(View.VISIBLE);
        // A fixed label, not drawn from config or the user's profile.
        tv_secondary_text.setText("查看您的个人资料");
        tv_secondary_text.setTextColor(MyMiscUtil.getColorWithAlpha(colorOnPrimaryConfigValue, 54));

        // The captured currentUser is serialised to JSON under the extra "userJsonString" for
        // UserActivity. Each updateHeader call replaces this listener with one holding the user
        // current at that time.
        rl_navigation_header_minus_status_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHomeActivity(), UserActivity.class);
                intent.putExtra("userJsonString", new Gson().toJson(currentUser));
                startActivity(intent);
            }
        });
    }

    public void updateFooter() {

        String searchEnabled = MyCommunityConfig.getString(R.string.core_cosmetic_nav_drawer_search_enabled);

        String searchText = MyCommunityConfig.getString(R.string.core_cosmetic_nav_drawer_search_text);
        String searchIcon = MyCommunityConfig.getString(R.string.core_cosmetic_nav_drawer_search_icon);
        String searchColorText = MyCommunityConfig.getString(R.string.core_cosmetic_nav_drawer_search_text_color);
        String searchColorBackground = MyCommunityConfig.getString(R.string.core_cosmetic_nav_drawer_search_background_color);

        // Only the exact string "true" shows the footer; any other value, including other
        // capitalisations, hides it. The config value must be non-null here.
        if (!searchEnabled.equals("true")) {
            rl_search_footer.setVisibility(View.GONE);
        } else {
            Typeface typefaceBold = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
            tv_text_search.setTypeface(typefaceBold);
            int colorDefaultAlpha = 87;

            // An explicit footer background colour is used only if it parses as a valid colour;
            // otherwise the palette primary colour is used.
            if (MyMiscUtil.isValidColor(searchColorBackground)) {
                int searchColorBackgroundInt = Color.parseColor(searchColorBackground);
                rl_search_footer.setBackgroundColor(searchColorBackgroundInt);

            } else {
                int bg = MyCommunityConfig.getColor(R.string.core_cosmetic_palette_color_primary);
                rl_search_footer.setBackgroundColor(bg);
            }

            // An invalid or missing text colour falls back to the palette's on-primary colour
            // before the alpha is applied.
            if (!MyMiscUtil.isValidColor(searchColorText)) {
                searchColorText = MyCommunityConfig.getString(R.string.core_cosmetic_palette_color_on_primary);
            }
            tv_text_search.setTextColor(MyMiscUtil.getColorWithAlpha(searchColorText, colorDefaultAlpha));
            tv_text_search.setText(searchText);

            // The icon string is loaded as an image URL into the footer icon.
            MyImageParser.urlToImageView(searchIcon, iv_icon_search);

            MyMiscUtil.applyRippleEffect(rl_search_footer_inner_container);
            rl_search_footer_inner_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchActivity.open(getActivity());
                }
            });
        }
    }

    /**
     * Each module badge is set on every row whose id equals the badge's module id. At the first
     * badge that is not a ModuleBadge the method returns, so notifyDataSetChanged is not reached
     * on that path.
     */
    public void updateModuleAdapterWithBadges(ArrayList<Badge> badgeArrayList) {
        for (Badge b : badgeArrayList) {
            if (b instanceof ModuleBadge) {
                ModuleBadge moduleBadge = (ModuleBadge) b;
                for (ModuleAdapterRow mar : moduleAdapter.getModuleAdapterRows()) {
                    if (mar.getId().equals(moduleBadge.getModuleId())) {
                        mar.setBadge(b);
                    }
                }
            } else {
                return;
            }
        }

        moduleAdapter.notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Override
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Injection must come before init, because init and every update method use the injected
        // views.
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the learned flag is loaded before init builds the
        // toggle that updates it.
        navDrawerLearned = MyMemory.getNavDrawerLearned();
        if (savedInstanceState != null) {
            // Restores the position saved by onSaveInstanceState under the same key.
            currentlySelectedPosition = savedInstanceState.getInt(KEY_SELECTED_POSITION);
            fromSavedInstanceState = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTED_POSITION, currentlySelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the toggle can update its indicator for the new configuration.
        abdt_main.onConfigurationChanged(newConfig);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Events
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onEvent(MyEvent myEvent) {
        /* This method will be called when a MyEvent is posted */
        if (myEvent.getEventId() == MyEvent.KEY_EVENT_RECEIVE_UPDATED_BADGES) {
            // The event's object is cast unchecked to a list of Badge; only the received-badges
            // event id is handled, and other events are ignored.
            updateModuleAdapterWithBadges((ArrayList<Badge>) myEvent.getObject());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the pair balanced. EventBus
        // rejects a second registration of the same subscriber, and events are only delivered
        // while the fragment is resumed.
        EventBus.getDefault().register(this);
        // A non-null pulse button means the views are injected, so it is safe to redraw and
        // rebuild the header from the currently stored user.
        if (pbv_main != null) {
            pbv_main.redraw();
            updateHeader();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Factory
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a fragment bound to the given drawer layout, toolbar and home activity.
     */
    public static NavigationDrawerFragment newInstance(DrawerLayout drawerLayout, Toolbar toolbar, HomeActivity homeActivity) {
        // The references are stored in plain fields through setters rather than in the arguments
        // bundle; init and the drawer toggle read them later.
        NavigationDrawerFragment navigationDrawerFragment = new NavigationDrawerFragment();
        navigationDrawerFragment.setToolbar(toolbar);
        navigationDrawerFragment.setDrawerLayout(drawerLayout);
        navigationDrawerFragment.setHomeActivity(homeActivity);
        return navigationDrawerFragment;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Accesors/Mutators
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public ActionBarDrawerToggle getAbdt_main() {
        return abdt_main;
    }

    public void setAbdt_main(ActionBarDrawerToggle abdt_main) {
        this.abdt_main = abdt_main;
    }

    public ModuleAdapter getModuleAdapter() {
        return moduleAdapter;
    }

    public void setModuleAdapter(ModuleAdapter moduleAdapter) {
        this.moduleAdapter = moduleAdapter;
    }

}

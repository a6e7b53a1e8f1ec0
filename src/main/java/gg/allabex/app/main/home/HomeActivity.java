/*
 * Base home screen that shows one module fragment at a time inside fl_fragment_container. onCreate
 * inflates the layout, binds views and calls init. init sets up the navigation view through a hook
 * and then posts a task that opens the module with the lowest configured sequence and may open an
 * onboarding article. startModuleFragmentWithId hides every module fragment and then shows a
 * cached one or adds a new one, recording it in currentlyActiveModuleFragments and
 * currentModuleFragment. Subclasses supply the navigation view, the module adapter and toolbar
 * titles. While resumed, the activity listens on EventBus and refreshes badges.
 */
package gg.allabex.app.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapter;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterModel;
import gg.allabex.app.main.home.navigationdrawer.moduleadapter.ModuleAdapterRow;
import gg.allabex.app.model.ArticleModel;
import gg.allabex.app.model.BadgeModel;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.model.MySizeModel;
import gg.allabex.app.util.internal.MyEvent;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.MyTheme;
import gg.allabex.app.util.internal.network.NetworkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity{

    // UI
    @InjectView(R.id.rl_root) RelativeLayout rl_root;
    @InjectView(R.id.tb_default) Toolbar tb_default;
    /**
     * Set by subclasses when they install a toolbar; setToolbar falls back to it when passed a
     * null toolbar.
     */
    protected Toolbar currentToolbar = null; // Reference to current toolbar
    ModuleFragment currentModuleFragment = null;
    /**
     * Every module fragment added by startModuleFragmentWithId is appended here and stays here, so
     * switching back to a module reuses its fragment.
     */
    public ArrayList<ModuleFragment> currentlyActiveModuleFragments = new ArrayList<>();

    // Logic
    Handler handler;

    ////////////////////
    ////    Init    ////
    ////////////////////

    protected void init(){
        _initNavView();

        handler = new Handler();

        // The task runs on the main thread after init and the subclass's own init have returned.
        // Any exception while opening the first module or the onboarding article finishes the
        // activity.
        Runnable run = new Runnable() {
            @Override
            public void run() {

                try {
                    startModuleFragmentWithId(_getFirstModuleId());

                    // Onboarding Article
                    String onboardingArticleId = CurrentCommunityModel.getConfigValue(R.string.core_config_onboarding_article_id);
                    // Both "0" and an empty id mean no onboarding article is configured.
                    if (!onboardingArticleId.equals("0") && !onboardingArticleId.isEmpty()) {
                        ArticleModel.startArticleIfNecessary(onboardingArticleId, 1);
                    }
                }catch (Exception ex){
                    MyLog.quickLog("HomeActivity finishing with exception: " + ex.toString());
                    finish();
                }
            }
        };
        handler.postDelayed(run, 100);
    }

    protected void _initNavView(){
        MyLog.quickLog("Must override _initNavView in HomeActivity.");
    }

    //////////////////////////////////////////////////
    ////    User Interaction and UI Updaters    ////
    //////////////////////////////////////////////////

    @SuppressLint("RestrictedApi")
    public void startModuleFragmentWithId(String moduleId) {

        ModuleFragment moduleFragment = null;

        // Check module fragment already exists
        Boolean moduleExists = false;

        // This scan only notes whether a fragment exists; the matching fragment is looked up again
        // further down, after the early return.
        for (ModuleFragment mFrag : this.currentlyActiveModuleFragments){
            if (mFrag.getModuleId().equals(moduleId)){
                moduleExists = true;
            }
        }

        if (currentModuleFragment != null){
            // Asking for the module already on screen does nothing; no transaction is started.
            if (currentModuleFragment.getModuleId().equals(moduleId)){
                return;
            }
        }

        // Show the existing fragment for the module, or create and add a new one.
        final FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Hide all Module Fragments
        List<Fragment> fragments = fm.getFragments();
        // Every ModuleFragment in the manager is hidden, not only the current one, so exactly one
        // is visible after the commit.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ModuleFragment) {
                ft.hide(fragment);
            }
        }

        if (moduleExists){
            // If several cached fragments share the id, the last one in the list is used.
            for (ModuleFragment mFrag : this.currentlyActiveModuleFragments){
                if (mFrag.getModuleId().equals(moduleId)){
                    moduleFragment = mFrag;
                }
            }

            ft.show(moduleFragment);
            ft.commit();
            // Running the transaction immediately means the fragment is already shown when it
            // becomes currentModuleFragment below.
            fm.executePendingTransactions();
        } else{
            // Creat Fragment for ID and add.
            moduleFragment = ModuleAdapterModel.getNewModuleFragmentForModuleId(moduleId, getModuleAdapter());

            // Returning here leaves the begun transaction uncommitted, so no fragment is hidden
            // and currentModuleFragment keeps its old value.
            if (moduleFragment == null){
                MyLog.quickLog("Invalid module ID supplied to startModuleFragmentWithId");
                MyLog.quickToast("Something went wrong.");
                return;
            }

            ft.add(R.id.fl_fragment_container, moduleFragment);
            ft.commit();
            fm.executePendingTransactions();

            // The new fragment is cached only after the add has executed, so later calls for this
            // id take the show branch instead.
            currentlyActiveModuleFragments.add(moduleFragment);
        }

        currentModuleFragment = moduleFragment;
    }

    ////////////////////////
    ////    Overrides   ////
    ////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses pick the layout through getLayoutResource, and that layout must contain the
        // views injected on the next line.
        setContentView(getLayoutResource());
        ButterKnife.inject(this);

        init();
    }

    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    // Events
    @Override
    protected void onResume(){
        super.onResume();
        // Registration here is paired with the unregister in onPause, so events arrive only while
        // the activity is in the foreground. Badges are also refreshed on every resume.
        EventBus.getDefault().register(this);
        BadgeModel.requestAndPropogateUpdatedBadges(BadgeModel.getAllTypes());
    }

    @Subscribe
    public void onEvent(MyEvent event) {
        // Badges are refetched only on network-info updates that find a connection; all other
        // events are ignored.
        if (event.getEventId() == MyEvent.KEY_EVENT_NETWORK_INFO_UPDATE) {
            if (NetworkModel.haveNetworkConnection()){
                BadgeModel.requestAndPropogateUpdatedBadges(BadgeModel.getAllTypes());
            }
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    ////////////////////////////////////
    ////    Community Dependents    ////
    ////////////////////////////////////

    protected String _getFirstModuleId(){
        // Return the moduleID that has the lowest sequence number

        // Get all modules that have a sequence number
        HashMap<String, String> seqConfigMap = CurrentCommunityModel.getConfigValuesPrefixedByKey(CurrentCommunityModel.getConfigKey(R.string.core_cosmetic_module), new HashMap<String, String>(), true);
        String firstModuleId = "";
        // -7337 marks that no sequence has been read yet, so the first parsable module is always
        // taken.
        int lowestSequence = -7337;

        for (Map.Entry<String, String> seqConfigMapEntry : seqConfigMap.entrySet()) {
            String moduleId = seqConfigMapEntry.getKey();

            try {
                // Each module's sequence is read from its own prefixed config group under
                // "nav_drawer.number.sequence". A missing value or one that is not a number
                // throws, is logged, and skips that module.
                String thisSequenceString = CurrentCommunityModel.getConfigValuesPrefixedByKey(CurrentCommunityModel.getConfigKey(R.string.core_cosmetic_module) + "." + moduleId).get("nav_drawer.number.sequence");
                int thisSequenceInt = Integer.parseInt(thisSequenceString);
                if (lowestSequence != -7337){
                    // Using >= keeps the module seen first on ties. With a=3, b=1, c=1 in that
                    // order: a is taken, b replaces it (1 < 3), and c is skipped (1 >= 1), giving
                    // "b". HashMap order is not fixed, so which tied module wins can change.
                    if (thisSequenceInt >= lowestSequence){
                        continue;
                    }
                }

                firstModuleId = moduleId;
                lowestSequence = thisSequenceInt;
            }
            catch (Exception ex){
                MyLog.quickLog("Something went wrong in HomeActivity starting the initial module");
            }
        }

        // This is "" when no module had a parsable sequence.
        return firstModuleId;
    }

    /////////////////////////////////////
    ////    Module Fragment Methods  ////
    /////////////////////////////////////

    protected ModuleAdapter getModuleAdapter(){
        MyLog.quickLog("Must override getModuleAdapter in HomeActivity.");
        return null;
    }

    ///////////////////////
    ////    Toolbars   ////
    ///////////////////////

    public void updateToolbarTitle(String title){
        MyLog.quickLog("Must override updateToolbarTitle in HomeActivity.");
    }

    /**
     * The toolbar carries the title of the module's row.
     */
    protected void updateToolbarTitleForModule(String moduleId){
        // Every row whose id matches triggers a title update; if none matches, the title is left
        // as it was.
        for (ModuleAdapterRow row : getModuleAdapter().getModuleAdapterRows()){
            if (row.getId().equals(moduleId)){
                updateToolbarTitle(row.getTitle());
            }
        }
    }

    public void setToolbar(Toolbar toolbar, int newBackgroundColor, int textColor, String title){
        // If all unset, automatically use currentToolbar

        // Toolbar
        if (toolbar == null){
            // After this line the rest of the method works on currentToolbar, so it must already
            // be set when null is passed.
            toolbar = currentToolbar;
        }

        // Set background color if specificed
        if (newBackgroundColor != 0){
            toolbar.setBackgroundColor(newBackgroundColor);
        }

        // Set title if specified
        if (title != null){
            toolbar.setTitle(title);
        }

        // Set according to theme
        TextView tv_toolbarTitle = MyMiscUtil.getActionBarTextView(toolbar);
        // Typeface and size are applied on every call; the title text color changes only when
        // textColor is non-zero.
        if (tv_toolbarTitle != null){
            tv_toolbarTitle.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
            tv_toolbarTitle.setTextSize(MySizeModel.getSizeByKey(1));

            // If passed, set specified
            if (textColor != 0){
                tv_toolbarTitle.setTextColor(textColor);
            }
        }
        else{
            MyLog.quickLog("Unexpected issue: Could not retrieve tv_title_text from action bar.");
        }
    }

    ////////////////////////
    ////    Services    ////
    ////////////////////////

    public int _getStatusBarHeight() {
        int result = 0;
        // The platform's status_bar_height dimension is looked up by name. getIdentifier returns 0
        // when it is not found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void start(Activity currentActivity){
        // Send to correct home (the home type is fixed to "drawer")
        if ("drawer".equals("drawer")) {
            Intent intent = new Intent(BaseApplication.getAppContext(), DrawerHomeActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the activities already in the task, so the
            // home screen becomes its only entry. The intent is built with the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(intent);
        }
        else if ("drawer".equals("tab")) {
            Intent intent = new Intent(BaseApplication.getAppContext(), TabHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(intent);
        }
        else{
            Intent intent = new Intent(BaseApplication.getAppContext(), DrawerHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(intent);
        }
    }
}

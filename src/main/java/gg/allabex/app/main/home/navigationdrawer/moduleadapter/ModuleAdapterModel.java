/*
 * Turns the community configuration into drawer rows, and turns a selected row into the fragment
 * that shows its module. getModuleAdapterRows reads every module under the configured module key
 * and keeps those whose include flag parses as true. For each it builds a row whose click closes
 * the drawer and asks the home activity to start that module, then sorts the rows by sequence.
 * getNewModuleFragmentForModuleId later finds the row with the chosen id in an adapter's list. It
 * passes that row's type code and JSON params to getNewModuleFragmentForModuleType, which picks
 * the fragment class.
 */
package gg.allabex.app.main.home.navigationdrawer.moduleadapter;

import android.view.View;

import gg.allabex.app.R;
import gg.allabex.app.main.home.module.ConversationsFragment;
import gg.allabex.app.main.home.module.ModuleFragment;
import gg.allabex.app.main.home.module.genericfeedcontainer.GenericFeedContainerModuleFragment;
import gg.allabex.app.main.home.module.home.HomeFragment;
import gg.allabex.app.main.home.module.home.HomeFragmentNew;
import gg.allabex.app.main.home.module.locator.LocatorFragment;
import gg.allabex.app.main.home.module.multifeedcontainer.MultiFeedContainerModuleFragment;
import gg.allabex.app.main.home.module.notifications.NotificationsFragment;
import gg.allabex.app.main.home.module.settings.SettingsFragment;
import gg.allabex.app.main.home.navigationdrawer.NavigationDrawerFragment;
import gg.allabex.app.model.CurrentCommunityModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModuleAdapterModel {

    /**
     * Type codes come from each module's type.number.id setting, and
     * getNewModuleFragmentForModuleType maps each code to a fragment.
     */
    public static final int MODULE_TYPE_FEED_CONTAINER = 1001;
    public static final int MODULE_TYPE_SETTINGS = 1002;
    public static final int MODULE_TYPE_LOCATOR = 1003;
    public static final int MODULE_TYPE_CONVERSATIONS = 1004;
    public static final int MODULE_TYPE_HOME = 1005;
    public static final int MODULE_TYPE_NOTIFICATIONS = 1006;
    public static final int MODULE_TYPE_HOME_NEW = 1007;
    public static final int MODULE_TYPE_MULTI_FEED_CONTAINER = 1008;

    public static ArrayList<ModuleAdapterRow> getModuleAdapterRows(NavigationDrawerFragment navigationDrawerFragment) {
        ArrayList<ModuleAdapterRow> moduleAdapterRows = new ArrayList<>();
        // Only the keys of this map are used. Each key is taken as a module name, and that
        // module's own settings are then fetched with the prefix key + "." + name.
        HashMap<String, String> modules = CurrentCommunityModel.getConfigValuesPrefixedByKey(CurrentCommunityModel.getConfigKey(R.string.core_cosmetic_module), new HashMap<String, String>(), true);
        Iterator<Map.Entry<String, String>> iterator = modules.entrySet().iterator();
        while (iterator.hasNext()) {
            final String moduleName = iterator.next().getKey();
            try {
                String moduleNamePrefix = CurrentCommunityModel.getConfigKey(R.string.core_cosmetic_module) + "." + moduleName;
                HashMap<String, String> moduleSettings = CurrentCommunityModel.getConfigValuesPrefixedByKey(moduleNamePrefix);
                // Boolean.parseBoolean returns false for null or for any text other than "true"
                // (case ignored), so a module without the include flag is skipped silently.
                if (Boolean.parseBoolean(moduleSettings.get("nav_drawer.boolean.include"))) {
                    // The subtitle is always empty here, so the adapter hides the subtitle line
                    // for these rows. A missing or non-numeric sequence or type id makes
                    // Integer.parseInt throw. The catch below turns that into a logged skip of
                    // that one module.
                    ModuleAdapterRow moduleAdapterRow = new ModuleAdapterRow(
                            moduleName,
                            moduleSettings.get("nav_drawer.text.title"),
                            "",
                            moduleSettings.get("nav_drawer.text.icon"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When no drawer fragment was given, the click does nothing.
                                    if (navigationDrawerFragment != null) {
                                        navigationDrawerFragment.getDrawerLayout().closeDrawers();
                                        navigationDrawerFragment.getHomeActivity().startModuleFragmentWithId(moduleName);
                                    }
                                }
                            },
                            Integer.parseInt(moduleSettings.get("nav_drawer.number.sequence")),
                            Integer.parseInt(moduleSettings.get("type.number.id")),
                            moduleSettings.get("type.text.params")
                    );
                    moduleAdapterRows.add(moduleAdapterRow);
                }
            } catch (Exception e) {
                MyLog.quickLog("Module " + moduleName + " left out of the drawer: " + e.toString());
            }
            // Runs whether the module was kept, skipped or failed, removing each entry from the
            // map once it has been handled.
            iterator.remove();
        }
        // Sorts ascending by sequence, so rows with 3, 1, 2 come out as 1, 2, 3. Collections.sort
        // is stable, so rows with equal sequences keep the map's iteration order.
        Collections.sort(moduleAdapterRows, new Comparator<ModuleAdapterRow>() {
            @Override
            public int compare(ModuleAdapterRow o1, ModuleAdapterRow o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });
        return moduleAdapterRows;
    }

    /**
     * Returns null when no row has the id, for example for a module not included in the drawer.
     */
    public static ModuleFragment getNewModuleFragmentForModuleId(String selectedId, ModuleAdapter moduleAdapter) {
        for (final ModuleAdapterRow moduleAdapterRow : moduleAdapter.getModuleAdapterRows()) {
            if (moduleAdapterRow.getId().equals(selectedId)) {
                return getNewModuleFragmentForModuleType(selectedId, moduleAdapterRow.getType(), moduleAdapterRow.getParams());
            }
        }
        return null;
    }

    public static ModuleFragment getNewModuleFragmentForModuleType(String moduleId, int type, String params) {
        ModuleFragment moduleFragment = null;
        // A feed container's params is a JSON object. The parser must return its fctId as an
        // Integer for the cast to work, and its params value is written back to a JSON string for
        // the fragment.
        if (type == MODULE_TYPE_FEED_CONTAINER) {
            HashMap<String, Object> hashMap = (HashMap<String, Object>) MyJSONParse.syncParse(params, HashMap.class);
            int fctId = (Integer) hashMap.get("fctId");
            String feedParams = MyJSONWrite.writeAsString(hashMap.get("params"));
            moduleFragment = GenericFeedContainerModuleFragment.newInstance(fctId, feedParams);
        } else if (type == MODULE_TYPE_CONVERSATIONS) {
            moduleFragment = ConversationsFragment.newInstance();
        } else if (type == MODULE_TYPE_LOCATOR) {
            moduleFragment = LocatorFragment.newInstance();
        } else if (type == MODULE_TYPE_SETTINGS) {
            moduleFragment = SettingsFragment.newInstance();
        } else if (type == MODULE_TYPE_HOME) {
            moduleFragment = HomeFragment.newInstance();
        } else if (type == MODULE_TYPE_NOTIFICATIONS) {
            moduleFragment = NotificationsFragment.newInstance();
        } else if (type == MODULE_TYPE_HOME_NEW) {
            moduleFragment =  HomeFragmentNew.newInstance();
        } else if (type == MODULE_TYPE_MULTI_FEED_CONTAINER) {
            // Here params is a JSON array of objects shaped like the single-feed case. fctIds and
            // paramsList are filled together, so index i of each list belongs to the same entry.
            ArrayList<HashMap<String, Object>> fctIdHashMapList = (ArrayList<HashMap<String, Object>>) MyJSONParse.syncParse(params, ArrayList.class);
            ArrayList<Integer> fctIds = new ArrayList<>();
            ArrayList<String> paramsList = new ArrayList<>();
            for (HashMap<String, Object> hashMap : fctIdHashMapList) {
                int fctId = (Integer) hashMap.get("fctId");
                String feedParams = MyJSONWrite.writeAsString(hashMap.get("params"));
                fctIds.add(fctId);
                paramsList.add(feedParams);
            }
            moduleFragment = MultiFeedContainerModuleFragment.newInstance(fctIds, paramsList);
        } else {
            // Unknown type codes fall back to a generic feed container with id -1 and empty
            // params.
            moduleFragment = GenericFeedContainerModuleFragment.newInstance(-1, "");
        }
        // Each fragment is tagged with the module id it was built for.
        moduleFragment.setId(moduleId);
        return moduleFragment;
    }

}

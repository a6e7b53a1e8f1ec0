package gg.allabex.app.main.core.base;

import android.os.Bundle;
import android.view.View;

import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.io.IOException;

/**
 * A tab of a core object screen. The object arrives as JSON in the arguments; each time the tab
 * resumes (shown first or again), the up-to-date object is fetched from the server and handed to
 * onUpdatedCoreObjectReceived.
 */
public class CoreObjectFragment extends BaseFragment {

    public static final String KEY_CORE_OBJECT_STRING = "KEY_CORE_OBJECT_STRING";

    protected View rootView;
    protected CoreObject coreObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coreObject = (CoreObject) MyJSONParse.syncParse(getArguments().getString(KEY_CORE_OBJECT_STRING, ""), CoreObject.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        CoreObjectModel.retrieveCoreObject(coreObject.getCoreId(), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                if (getView() != null) {
                    onUpdatedCoreObjectReceived(CoreObjectModel.parseCoreObject(jsonString), jsonString);
                }
            }
        });
    }

    protected void onUpdatedCoreObjectReceived(CoreObject updatedCoreObject, String jsonString) {
        coreObject = updatedCoreObject;
    }

    /**
     * Hands the core object to a new fragment through its arguments.
     */
    public static <T extends CoreObjectFragment> T withCoreObject(T fragment, CoreObject coreObject) {
        Bundle args = new Bundle();
        args.putString(KEY_CORE_OBJECT_STRING, MyJSONWrite.writeAsString(coreObject));
        fragment.setArguments(args);
        return fragment;
    }
}

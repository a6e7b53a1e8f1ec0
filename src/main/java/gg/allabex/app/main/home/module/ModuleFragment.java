package gg.allabex.app.main.home.module;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseFragment;
import gg.allabex.app.main.base.feed.FeedObjectView;
import gg.allabex.app.main.base.feed.object.FeedObject;

/**
 * A home screen module. It carries the id of the module it was built for.
 */
public class ModuleFragment extends BaseFragment {

    protected String moduleId;

    public void setId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return moduleId;
    }

    /**
     * A feed view that loads itself from the given server path.
     */
    protected FeedObjectView createFeedObjectView(String source) {
        FeedObjectView feedObjectView = new FeedObjectView(getActivity(), null);
        feedObjectView.setHostingFragment(this);
        FeedObject feedObject = new FeedObject();
        feedObject.setSource(source);
        feedObjectView.initWithFeedObject(feedObject, (BaseActivity) getActivity());
        return feedObjectView;
    }
}

package gg.allabex.app.main.home.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.model.ConversationLocalStorageModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.fcm.MyNotificationSpecificGroupHelper;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's conversations. They come from the server when none are stored or a refresh is
 * forced; while the list is shown, conversation notifications are cleared.
 */
public class ConversationsFragment extends ModuleFragment {

    LinearLayout ll_conversations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView sv_root = new ScrollView(getActivity());
        ll_conversations = new LinearLayout(getActivity());
        ll_conversations.setOrientation(LinearLayout.VERTICAL);
        sv_root.addView(ll_conversations);
        if (ConversationLocalStorageModel.getConversations().isEmpty() || MyMemory.getForceRefreshConversationsFromServer()) {
            MyMemory.setForceRefreshConversationsFromServer(false);
            _loadConversations();
        } else {
            _showConversations();
        }
        return sv_root;
    }

    private void _loadConversations() {
        MyRequest.get("/conversations", new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load conversations.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                Conversation[] conversations = (Conversation[]) MyJSONParse.syncParse(jsonString, Conversation[].class);
                ConversationLocalStorageModel.setConversations(new ArrayList<>(Arrays.asList(conversations)));
                if (ll_conversations != null) {
                    _showConversations();
                }
            }
        });
    }

    private void _showConversations() {
        ll_conversations.removeAllViews();
        int padding = MyMiscUtil.dpToPx(getActivity(), 16);
        for (final Conversation conversation : ConversationLocalStorageModel.getConversations()) {
            TextView tv_conversation = new TextView(getActivity());
            tv_conversation.setText(conversation.getTitle() + "\n" + conversation.getLastMessage());
            tv_conversation.setPadding(padding, padding, padding, padding);
            MyMiscUtil.applyRippleEffect(tv_conversation);
            tv_conversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationActivity.openForConversation(conversation);
                }
            });
            ll_conversations.addView(tv_conversation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            MyNotificationSpecificGroupHelper.clearConversationNotifications();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MyNotificationSpecificGroupHelper.clearConversationNotifications();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ll_conversations = null;
    }

    public static ConversationsFragment newInstance() {
        return new ConversationsFragment();
    }
}

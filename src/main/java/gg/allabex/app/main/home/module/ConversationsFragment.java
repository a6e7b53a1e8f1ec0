/*
 * Keeps the conversation list in ConversationLocalStorageModel and redraws its rows from there;
 * _showOrLoadConversations chooses between a server request and a redraw. It runs on resume, when
 * the fragment is shown again after being hidden, and on a conversation-update event. That event
 * is only received between onResume and onPause. The view field is nulled in onDestroyView, so a
 * reply that arrives later is stored but not drawn.
 */
package gg.allabex.app.main.home.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.model.ConversationLocalStorageModel;
import gg.allabex.app.util.internal.MyEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's conversations. Each time the list is shown, and when a conversation push arrives,
 * they come from the server if none are stored or a refresh is forced; while the list is shown,
 * conversation notifications are cleared.
 */
public class ConversationsFragment extends ModuleFragment {

    @InjectView(R.id.ll_conversations) LinearLayout ll_conversations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conversations, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    private void _showOrLoadConversations() {
        // The force flag is cleared before the request is sent, so a failed request is not retried
        // on the next show unless the store is empty. A server reply of zero conversations leaves
        // the store empty, so every show requests again.
        if (ConversationLocalStorageModel.getConversations().isEmpty() || MyMemory.getForceRefreshConversationsFromServer()) {
            MyMemory.setForceRefreshConversationsFromServer(false);
            _loadConversations();
        } else {
            _showConversations();
        }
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
                // The stored list is replaced whole, whether or not the view still exists.
                ConversationLocalStorageModel.setConversations(new ArrayList<>(Arrays.asList(conversations)));
                if (ll_conversations != null) {
                    _showConversations();
                }
            }
        });
    }

    private void _showConversations() {
        // Rows are rebuilt from scratch each time, so repeated calls do not stack duplicates.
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
                    // Each row captures its own conversation, so a click opens the one that row
                    // shows.
                    ConversationActivity.openForConversation(conversation);
                }
            });
            ll_conversations.addView(tv_conversation);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent myEvent) {
        // Other event ids posted on the bus are ignored.
        if (myEvent.getEventId() == MyEvent.KEY_EVENT_CONVERSATION_UPDATE) {
            _showOrLoadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        _showOrLoadConversations();
        // Notifications are cleared only when the fragment is visible, not when it resumes while
        // hidden behind another module.
        if (isVisible()) {
            MyNotificationSpecificGroupHelper.clearConversationNotifications();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming hidden does nothing. Becoming shown reloads or redraws the list and always
        // clears conversation notifications.
        if (!hidden) {
            _showOrLoadConversations();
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

package gg.allabex.app.main.conversation.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMiscUtil;
import gg.allabex.app.util.internal.fcm.MyNotificationSpecificGroupHelper;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * One conversation and its messages. Its notifications are cleared while it is shown.
 */
public class ConversationActivity extends BaseActivity {

    Conversation conversation;
    LinearLayout ll_messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversation = (Conversation) MyJSONParse.syncParse(getIntent().getStringExtra("conversationJsonString"), Conversation.class);
        ScrollView sv_root = new ScrollView(this);
        ll_messages = new LinearLayout(this);
        ll_messages.setOrientation(LinearLayout.VERTICAL);
        int padding = MyMiscUtil.dpToPx(this, 16);
        ll_messages.setPadding(padding, padding, padding, padding);
        TextView tv_title = new TextView(this);
        tv_title.setTextSize(20);
        tv_title.setText(conversation.getTitle());
        ll_messages.addView(tv_title);
        sv_root.addView(ll_messages);
        setContentView(sv_root);
        _loadMessages();
    }

    private void _loadMessages() {
        MyRequest.get("/conversations/" + conversation.getId() + "/messages", new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to load messages.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                for (Object message : (List<?>) MyJSONParse.syncParse(jsonString, List.class)) {
                    TextView tv_message = new TextView(ConversationActivity.this);
                    tv_message.setText(((Map<?, ?>) message).get("senderName") + ": " + ((Map<?, ?>) message).get("text"));
                    ll_messages.addView(tv_message);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyNotificationSpecificGroupHelper.clearNotificationsForConversation(conversation.getId());
    }

    public static void openForConversation(Conversation conversation) {
        Intent intent = new Intent(BaseApplication.getAppContext(), ConversationActivity.class);
        intent.putExtra("conversationJsonString", MyJSONWrite.writeAsString(conversation));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }
}

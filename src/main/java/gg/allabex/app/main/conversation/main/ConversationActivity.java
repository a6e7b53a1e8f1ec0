/*
 * Rebuilds a Conversation from the "conversationJsonString" extra written by openForConversation
 * and shows its title. It then loads the messages from /conversations/<id>/messages and adds one
 * TextView per message to ll_messages. Sending posts to the same path and appends the server's
 * reply the same way, so _showMessage is the single place rows are created. conversation is set at
 * the start of onCreate, before anything that reads its id, so onResume and both requests can rely
 * on it.
 */
package gg.allabex.app.main.conversation.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.fcm.MyNotificationSpecificGroupHelper;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One conversation and its messages, with a field to answer in. Its notifications are cleared
 * while it is shown.
 */
public class ConversationActivity extends BaseActivity {

    @InjectView(R.id.ll_messages) LinearLayout ll_messages;
    @InjectView(R.id.tv_title) TextView tv_title;
    @InjectView(R.id.et_message) EditText et_message;
    @InjectView(R.id.bt_send) Button bt_send;

    Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The conversation arrives serialised as a JSON string, written by MyJSONWrite in
        // openForConversation and read back here.
        conversation = (Conversation) MyJSONParse.syncParse(getIntent().getStringExtra("conversationJsonString"), Conversation.class);
        setContentView(R.layout.activity_conversation);
        ButterKnife.inject(this);
        tv_title.setText(conversation.getTitle());
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _sendMessage();
            }
        });
        // Messages load only after the views are bound, because the callback adds rows to
        // ll_messages.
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
                // The reply is a JSON array of objects. Each one becomes a Map, and rows are added
                // in list order, so the server's order is the display order.
                for (Object message : (List<?>) MyJSONParse.syncParse(jsonString, List.class)) {
                    _showMessage((Map<?, ?>) message);
                }
            }
        });
    }

    /**
     * Posts the typed text; the server answers with the message as it lists it.
     */
    private void _sendMessage() {
        String text = et_message.getText().toString();
        // Empty text sends nothing. Whitespace-only text is not empty, so it is sent.
        if (text.isEmpty()) {
            return;
        }
        MyRequest.post("/conversations/" + conversation.getId() + "/messages", Collections.singletonMap("text", text), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to send the message.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                // The field is cleared only after the server accepts the message, so a failed send
                // keeps the typed text for another try.
                et_message.setText("");
                // Marks the held conversation list to be fetched again from the server after this
                // send.
                MyMemory.setForceRefreshConversationsFromServer(true);
                _showMessage((Map<?, ?>) MyJSONParse.syncParse(jsonString, Map.class));
            }
        });
    }

    private void _showMessage(Map<?, ?> message) {
        TextView tv_message = new TextView(this);
        // A missing key prints as "null" through string concatenation; for example, {"text":"hi"}
        // shows "null: hi".
        tv_message.setText(message.get("senderName") + ": " + message.get("text"));
        ll_messages.addView(tv_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so notifications that arrived while the
        // screen was in the background are cleared on return.
        MyNotificationSpecificGroupHelper.clearNotificationsForConversation(conversation.getId());
    }

    public static void openForConversation(Conversation conversation) {
        Intent intent = new Intent(BaseApplication.getAppContext(), ConversationActivity.class);
        intent.putExtra("conversationJsonString", MyJSONWrite.writeAsString(conversation));
        // startActivity from the application context, which is not an activity, requires this
        // flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }
}

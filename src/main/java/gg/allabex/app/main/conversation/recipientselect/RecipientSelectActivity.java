/*
 * Rebuilds the chosen CoreObject from the "recipientJsonString" extra written by openWithUser and
 * names it through ProfileModel. Confirming posts the recipient's core id to /conversations. The
 * reply is parsed as a Conversation, stored through ConversationLocalStorageModel, flagged for a
 * server refresh in MyMemory, and passed to ConversationActivity.openForConversation before this
 * screen finishes. A failure only toasts, so the user can confirm again.
 */
package gg.allabex.app.main.conversation.recipientselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.CoreObject;
import gg.allabex.app.main.conversation.Conversation;
import gg.allabex.app.main.conversation.main.ConversationActivity;
import gg.allabex.app.model.ConversationLocalStorageModel;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.io.IOException;
import java.util.Collections;

/**
 * Confirms the recipient of a new conversation; confirming starts it on the server and opens it.
 */
public class RecipientSelectActivity extends BaseActivity {

    @InjectView(R.id.tv_recipient) TextView tv_recipient;
    @InjectView(R.id.bt_confirm) Button bt_confirm;

    CoreObject recipient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before any view work, because both the label and startConversation read
        // recipient.
        recipient = (CoreObject) MyJSONParse.syncParse(getIntent().getStringExtra("recipientJsonString"), CoreObject.class);
        setContentView(R.layout.activity_recipient_select);
        ButterKnife.inject(this);
        tv_recipient.setText("New conversation with " + ProfileModel.getDisplayName(recipient));
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startConversation();
            }
        });
    }

    void startConversation() {
        // Only the recipient's core id is sent. The reply supplies the conversation id and title
        // used from here on.
        MyRequest.post("/conversations", Collections.singletonMap("userCoreId", recipient.getCoreId()), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to start the conversation.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                Conversation conversation = (Conversation) MyJSONParse.syncParse(jsonString, Conversation.class);
                // The conversation is kept locally as well as flagged for refresh, so it is held
                // before the next server listing.
                ConversationLocalStorageModel.storeConversation(conversation);
                MyMemory.setForceRefreshConversationsFromServer(true);
                // The new conversation opens before this screen finishes, so the user lands in it
                // instead of back on the launching screen.
                ConversationActivity.openForConversation(conversation);
                finish();
            }
        });
    }

    public static void openWithUser(CoreObject coreObject) {
        Intent intent = new Intent(BaseApplication.getAppContext(), RecipientSelectActivity.class);
        intent.putExtra("recipientJsonString", MyJSONWrite.writeAsString(coreObject));
        // startActivity from the application context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }
}

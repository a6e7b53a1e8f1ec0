/*
 * Lets the signed-in user change their display name. The field is filled from the user stored in
 * MyMemory, and the save button posts the typed text to the server. The user the server answers
 * with then replaces the one inside the stored AuthenticatedUser, and the screen closes. A failed
 * request shows a toast and keeps the screen open with the text as typed.
 */
package gg.allabex.app.main.profile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.User;
import gg.allabex.app.model.ProfileModel;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.Collections;

/**
 * Edits the current user's display name; the server and MyMemory keep the new one.
 */
public class ProfileEditActivity extends BaseActivity {

    @InjectView(R.id.et_display_name)
    EditText et_display_name;
    @InjectView(R.id.bt_save)
    Button bt_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        // Binds the injected views from the layout just set; both fields are used right after, so
        // this must follow setContentView.
        ButterKnife.inject(this);
        // Needs an AuthenticatedUser in MyMemory, which the launcher stores after signing in; the
        // text is sent back exactly as edited, empty included.
        et_display_name.setText(ProfileModel.getDisplayName(MyMemory.getAuthenticatedUser().getUser()));
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        MyRequest.post("/profile", Collections.singletonMap("displayName", et_display_name.getText().toString()), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Failed to save your profile.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                AuthenticatedUser authenticatedUser = MyMemory.getAuthenticatedUser();
                // Only the User part is replaced; the rest of the stored AuthenticatedUser is
                // kept, and the whole object is stored again.
                authenticatedUser.setUser((User) MyJSONParse.syncParse(jsonString, User.class));
                MyMemory.setAuthenticatedUser(authenticatedUser);
                finish();
            }
        });
    }

    public static void openForCurrentUser() {
        Intent intent = new Intent(BaseApplication.getAppContext(), ProfileEditActivity.class);
        // Started from the application context rather than an activity, which Android allows only
        // with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAppContext().startActivity(intent);
    }
}

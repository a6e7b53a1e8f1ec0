/*
 * Shows a start button that posts an empty body to /pulse. On success it parses the reply as
 * PulseData, keeps it through MyMemory.setCurrentPulseData and closes. On failure it toasts and
 * stays open.
 */
package gg.allabex.app.main.base.pulse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import gg.allabex.app.R;
import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyRequestCallback;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.jsonparse.MyJSONParse;

import java.io.IOException;
import java.util.HashMap;

/**
 * Starts pulsing for the current user: the server records it and the app keeps the pulse data.
 */
public class StartPulsingActivity extends BaseActivity {

    @InjectView(R.id.bt_start)
    Button bt_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_pulsing);
        // Binding must come after setContentView, or bt_start stays null.
        ButterKnife.inject(this);
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPulsing();
            }
        });
    }

    void startPulsing() {
        // The body is an empty object, and the reply carries the resulting pulse state.
        MyRequest.post("/pulse", new HashMap<String, Object>(), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Could not start pulsing.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                // The data is stored before finish, so the new state is already in memory when the
                // previous screen comes back.
                MyMemory.setCurrentPulseData((PulseData) MyJSONParse.syncParse(jsonString, PulseData.class));
                finish();
            }
        });
    }
}

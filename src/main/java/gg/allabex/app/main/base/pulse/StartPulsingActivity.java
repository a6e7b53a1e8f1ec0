package gg.allabex.app.main.base.pulse;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import gg.allabex.app.base.BaseActivity;
import gg.allabex.app.util.internal.MyLog;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.MyMiscUtil;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout ll_root = new LinearLayout(this);
        ll_root.setOrientation(LinearLayout.VERTICAL);
        int padding = MyMiscUtil.dpToPx(this, 24);
        ll_root.setPadding(padding, padding, padding, padding);
        TextView tv_explanation = new TextView(this);
        tv_explanation.setText("While you pulse, players nearby can see where you are.");
        Button b_start = new Button(this);
        b_start.setText("Start pulsing");
        b_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPulsing();
            }
        });
        ll_root.addView(tv_explanation);
        ll_root.addView(b_start);
        setContentView(ll_root);
    }

    void startPulsing() {
        MyRequest.post("/pulse", new HashMap<String, Object>(), new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse response, IOException e) {
                MyLog.quickToast("Could not start pulsing.");
            }

            @Override
            public void onSuccess(MyResponse response, String jsonString) {
                MyMemory.setCurrentPulseData((PulseData) MyJSONParse.syncParse(jsonString, PulseData.class));
                finish();
            }
        });
    }
}

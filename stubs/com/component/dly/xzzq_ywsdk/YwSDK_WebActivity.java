// Stand-in for the Yuwan (YwSDK) task page, which is not served: called members only.
// Shows the address of the task page it was asked to open.
package com.component.dly.xzzq_ywsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class YwSDK_WebActivity extends Activity {
    public static final Companion Companion = new Companion();
    private static final String EXTRA_TASK_ID = "taskId";

    public static final class Companion {
        private Companion() {
        }

        public void open(Context context, String taskId) {
            Intent intent = new Intent(context, YwSDK_WebActivity.class);
            intent.putExtra(EXTRA_TASK_ID, taskId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("https://yuwan.xinliangxiang.com/#/detail/" + getIntent().getStringExtra(EXTRA_TASK_ID));
        setContentView(textView);
    }
}

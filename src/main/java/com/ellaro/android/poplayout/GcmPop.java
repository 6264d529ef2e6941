/*
 * A transparent activity that acts on a pending notice stored in MyApplication. For an "internal"
 * notice it asks MenuRouter for a target class and extras and starts that screen. For a "popup"
 * notice it shows the notice title and body in a dialog. Once the launch code matches, all notice
 * fields are cleared so the same notice is not handled twice. onResume and onPause report
 * foreground and background to MyApplication in pairs.
 */
package com.ellaro.android.poplayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.MenuRouter;
import com.ellaro.android.categories.FormField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GcmPop extends Activity {
    /**
     * Set to the list MenuRouter.menuItems refers to when an internal notice is handled.
     */
    public static List<FormField> pendingItems;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gcm_pop);

        // A transparent window background lets only the dialog or the next screen show over what
        // lies beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Only this launch code is handled, compared without case. For any other code nothing
        // happens and the notice fields are left as they are.
        if (MyApplication.getLaunchCode().equalsIgnoreCase("gcmresponseNOTICE")) {
            if (MyApplication.getNoticeType().equalsIgnoreCase("internal")) {
                HashMap<String, String> gcmLaunchInfo = MenuRouter.buildLaunchParams(MyApplication.noticeTitle, "trending");
                pendingItems = MenuRouter.menuItems;
                Class launchClass = null;
                String launchClassName = gcmLaunchInfo.get("class");
                // The "class" entry is removed so that the loop below does not copy it as an
                // extra.
                gcmLaunchInfo.remove("class");
                try {
                    launchClass = Class.forName(launchClassName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), launchClass);
                //put the page position into the bundle
                intent.putExtra("pageposition", Integer.valueOf(gcmLaunchInfo.get("pageposition")));
                // Removed after use for the same reason: otherwise it would also be added again as
                // a string extra.
                gcmLaunchInfo.remove("pageposition");

                // listposition is optional and, when present, is passed as an Integer as well.
                if (gcmLaunchInfo.containsKey("listposition")) {
                    intent.putExtra("listposition", Integer.valueOf(gcmLaunchInfo.get("listposition")));
                    gcmLaunchInfo.remove("listposition");
                }

                // Every entry still left in the map is passed as a String extra under its own key.
                for (Map.Entry<String, String> entry : gcmLaunchInfo.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println(">>>> Key:" + key + "Value:" + value);
                    intent.putExtra(key, value);
                }

                startActivity(intent);

            } else if (MyApplication.getNoticeType().equalsIgnoreCase("popup")) {
                AlertDialog.Builder gcmDialog;
                gcmDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                gcmDialog.setTitle(MyApplication.noticeTitle);
                gcmDialog.setMessage(MyApplication.noticeBody);
                gcmDialog.setPositiveButton("OK", new PopupDismissListener(this));
                gcmDialog.show();
            }
            // The fields are cleared after either branch, and also when the notice type matches
            // neither branch.
            MyApplication.setLaunchCode("");
            MyApplication.setNoticeGcmTitle("");
            MyApplication.setNoticeBody("");
            MyApplication.setNoticeTitle("");
            MyApplication.setNoticeType("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MyApplication.markBackground();
    }
}

/*
 * Exercises FirstPageActivity's shell under Robolectric: the drawer header with the registered
 * user's name, number and picture, switching pages in frame_container from drawer rows, keeping
 * that working after the activity is recreated, the search action and the update prompt. Each test
 * starts from Home.start, so a registered user and a loaded config are in place before the
 * activity is built. The shown helper, also used by DrawerPagesTest, takes the current page to be
 * the visible fragment in frame_container.
 */
package com.ellaro.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.commonactivity.CategoriesSearchActivity;
import com.ellaro.android.fragments.AboutFragment;
import com.ellaro.android.fragments.FirstPageFragment;
import com.ellaro.android.fragments.Fragment_Settings;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.prefs.AppConfigPreferences;
import com.ellaro.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** FirstPageActivity: drawer header, drawer pages, search item, update prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    @Before
    public void start() throws Exception {
        Home.start();
    }

    @Test
    public void drawerShowsTheUserAndSwitchesPages() throws Exception {
        FirstPageActivity activity = Home.open();
        ImageView picture = activity.findViewById(R.id.profileimg);
        // The profile picture loads on another thread, so the test waits for a drawable first.
        Home.until(() -> picture.getDrawable() != null);

        assertEquals("Sita Sharma", ((TextView) activity.findViewById(R.id.profilename)).getText().toString());
        // The number is shown as a plus sign followed by the stored mobile.
        assertEquals("+" + Home.MOBILE, ((TextView) activity.findViewById(R.id.phonenumbertxt)).getText().toString());
        assertNotNull(picture.getDrawable());
        assertTrue(shown(activity) instanceof FirstPageFragment);

        Home.tapMenu(activity, 2);
        assertTrue(shown(activity) instanceof AboutFragment);
        // Each page sets the action bar title, and going home through row 0 sets it back.
        assertEquals("About", activity.getSupportActionBar().getTitle().toString());

        Home.tapMenu(activity, 0);
        assertTrue(shown(activity) instanceof FirstPageFragment);
        assertEquals("Ellaro", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drawerStillSwitchesPagesAfterTheScreenIsRecreated() throws Exception {
        // Built with a controller instead of Home.open, so the same activity can be recreated.
        ActivityController<FirstPageActivity> controller = Robolectric.buildActivity(FirstPageActivity.class,
                new Intent(Device.app(), FirstPageActivity.class)).setup();
        Home.settle();
        // About is opened first, so recreation happens with a page other than home showing;
        // afterwards the drawer must still switch to settings, and back must return home.
        Home.tapMenu(controller.get(), 2);
        controller.recreate(); // e.g. the phone is turned
        Home.settle();
        // controller.get is read again after recreate, since recreate replaces the activity
        // instance.
        FirstPageActivity activity = controller.get();

        Home.tapMenu(activity, 3);
        assertTrue(shown(activity) instanceof Fragment_Settings);
        activity.onBackPressed();
        Home.settle();
        assertTrue(shown(activity) instanceof FirstPageFragment);
    }

    @Test
    public void searchItemOpensTheSearch() throws Exception {
        FirstPageActivity activity = Home.open();

        // A RoboMenuItem is passed straight to onOptionsItemSelected, without inflating the
        // options menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoriesSearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerServerVersionPromptsAndUpdateOpensTheStore() throws Exception {
        // The stored apk version is set before Home.open, since the prompt is checked as the
        // activity opens.
        new AppConfigPreferences(Device.app()).setApkVersion(2);
        FirstPageActivity activity = Home.open();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.settle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.ellaro", next.getDataString());
    }

    /** The page in frame_container that the user sees. */
    static Fragment shown(FirstPageActivity activity) {
        // Scans every fragment and keeps the last visible one in frame_container; null entries are
        // skipped, and null is returned when none is visible.
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.frame_container && fragment.isVisible()) {
                shown = fragment;
            }
        }
        return shown;
    }
}

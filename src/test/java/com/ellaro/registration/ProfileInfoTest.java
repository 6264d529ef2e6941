/*
 * Reaches the profile screen through SMS verification and sets up a photo twice. A camera
 * thumbnail and a gallery picture tagged as rotated must each end up on the avatar at half its
 * on-screen size. The first test then sends a name and a language choice and checks the stored
 * profile and the main page. The second cuts the network before the delayed upload and checks that
 * the user can send again.
 */
package com.ellaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellaro.R;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Profile setup: name, photo from the camera or the gallery, language, the upload, then the main page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded for real, as on a phone
public class ProfileInfoTest {
    @Test
    public void nameAndPhotoAndLanguageAreUploadedAndTheMainPageOpens() throws Exception {
        Activity profile = Steps.typeCode(Steps.toVerification("9800000061"), Steps.code("9800000061"));
        ImageView avatar = profile.findViewById(R.id.takeimagebtn);
        // The avatar side is 120 dp in pixels; both pictures are expected at half of it, e.g. 60
        // px at density 1 or 120 px at density 2.
        int side = Math.round(120 * profile.getResources().getDisplayMetrics().density);

        avatar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camerabtn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries its thumbnail as a Bitmap in the "data" extra, 80 by 160 here,
        // so the width it ends up with shows the scaling.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 160, Bitmap.Config.ARGB_8888)));
        assertEquals(side / 2, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        avatar.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.albumbtn).performClick();
        // Choosing the gallery closes the choice dialog before the picker is started.
        assertTrue(!choice.isShowing());
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File photo = new File(profile.getCacheDir(), "photo.jpg");
        // A real 400 by 200 JPEG is written to the app's cache so that the returned Uri points at
        // a file the app can open and decode.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath()); // as a phone's camera tags a picture taken upright
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The landscape file tagged ROTATE_90 must give the same avatar width as the camera
        // picture, side / 2.
        assertEquals(side / 2, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        ((EditText) profile.findViewById(R.id.nameedttxt)).setText("Bina");
        profile.findViewById(R.id.btn_next).performClick();
        AlertDialog language = Steps.dialog();
        assertTrue(Device.texts(language).contains("Select language"));
        // Picks row 1 of the language list; that index is what the preferences must hold at the
        // end.
        language.getListView().performItemClick(null, 1, 1);
        language.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Four seconds covers the upload that begins three seconds after the language is
        // confirmed.
        Device.wait(Duration.ofSeconds(4));

        assertEquals(FirstPageActivity.class.getName(), Steps.started().getComponent().getClassName());
        RegDatabase reg = new RegDatabase(profile);
        assertEquals("Bina", reg.getUsername());
        assertEquals("true", reg.getVerified());
        // The stored photo address must be an uploads path on the media host, with a
        // word-character file name ending in .jpg.
        assertTrue(reg.getUserPic().matches("http://media\\.example/uploads/\\w+\\.jpg"));
        assertEquals(1, new RegistrationPreferences(profile).getLanguageIndex());
    }

    @Test
    public void anUploadThatCannotReachTheServerCanBeSentAgain() throws Exception {
        Activity profile = Steps.typeCode(Steps.toVerification("9800000062"), Steps.code("9800000062"));
        ((EditText) profile.findViewById(R.id.nameedttxt)).setText("Gita");
        profile.findViewById(R.id.btn_next).performClick();
        // Confirms the language dialog without picking a row.
        Steps.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the upload is pending, the next button stays disabled, so it cannot be pressed
        // twice.
        assertFalse(profile.findViewById(R.id.btn_next).isEnabled());

        Network.down(); // before the upload starts, 3 s later
        // The network is brought back in finally, so it comes back even if the wait throws.
        try {
            Device.wait(Duration.ofSeconds(4));
        } finally {
            Network.up();
        }

        // After the failed upload the button is enabled again and the offline message is shown, so
        // the user can send once more.
        assertTrue(profile.findViewById(R.id.btn_next).isEnabled());
        assertTrue(Device.texts(profile).contains("No Internet connection!"));
    }
}

/*
 * Robolectric tests of the feedback web screen opened from settings: the address it loads, its
 * cookies, the file picker flow and the server's answer to a posted form, then the camera path
 * behind its runtime permission. chooseFile reads the page's HTML and calls the screen's web
 * chrome client with the page's accept type, as a web view would on a tap. send posts a multipart
 * form to the same address. The picked Uri comes back through the callback into a one-element
 * array.
 */
package com.ixrerex.android.silkair.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackJobsTest extends AppJobTest {

    @Test
    public void theFeedbackPageOpensWithItsCookiesAndItsFileInputGetsThePickedFile() throws IOException {
        Activity feedback = openFeedback();
        String address = feedback.getString(R.string.feedback_mweb_url);
        WebView page = feedback.findViewById(R.id.web_view);
        // The shadow records the last URL given to loadUrl, so this proves the screen loaded the
        // configured address unchanged.
        assertEquals(address, Shadows.shadowOf(page).getLastLoadedUrl());
        // the cookies are secure ones: they are sent over https only
        String cookies = CookieManager.getInstance().getCookie(address.replace("http:", "https:"));
        assertTrue(cookies, cookies.contains("MIAPPTYPE=mobile") && cookies.contains("MIAPPLOCALE=en_UK"));

        // An array because a lambda can only capture effectively final locals; handed[0] stays
        // null until the activity hands a result to the callback.
        Uri[][] handed = new Uri[1][];
        chooseFile(page, address, value -> handed[0] = value);
        // The chooser is started for a result, so it comes from the started-for-result queue;
        // receiveResult later needs this same intent to route the answer back.
        Intent chooser = Shadows.shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Delivers RESULT_OK with the picture as the data Uri, as a picker would; the activity
        // must pass it on as a one-element Uri array.
        Shadows.shadowOf(feedback).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] {picture}, handed[0]);

        // the page sends its form: the answer tells what it received
        String answer = send(address, "Great crew", "seat-7.jpg");
        // The answer quotes the comments with HTML entities and names the attachment, so both
        // multipart parts reached the server.
        assertTrue(answer, answer.contains("&ldquo;Great crew&rdquo;, with the attachment seat-7.jpg"));
    }

    @Test
    public void withACameraItsPermissionIsAskedAndThePhotoIsHandedBackAsAFile() throws IOException {
        // With a camera declared, the same file request first asks for the CAMERA permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Activity feedback = openFeedback();
        Uri[][] handed = new Uri[1][];
        chooseFile(feedback.findViewById(R.id.web_view), feedback.getString(R.string.feedback_mweb_url), value -> handed[0] = value);
        assertEquals(Manifest.permission.CAMERA, Shadows.shadowOf(feedback).getLastRequestedPermission().requestedPermissions[0]);

        feedback.onRequestPermissionsResult(FeedbackWebActivity.PERMISSIONS_REQUEST_CAMERA,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent camera = Shadows.shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Without EXTRA_OUTPUT a capture returns a small Bitmap in the data extra and no Uri, so
        // the screen has to write the picture out itself.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, photo);
        // The handed Uri's path is read as a file path, so it must be a file Uri whose file sits
        // directly in the app's cache directory.
        File file = new File(handed[0][0].getPath());
        assertTrue(file.isFile() && file.getParentFile().equals(feedback.getCacheDir()));
    }

    /** Settings' feedback button, and the page it opens. */
    private static Activity openFeedback() {
        // Settings is shown inside the drawer, and its feedback button exists only once that view
        // is added, hence the wait before the click.
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_settings).performClick();
        await("the settings", () -> drawer.findViewById(R.id.feedback_button) != null);
        drawer.findViewById(R.id.feedback_button).performClick();
        // The feedback screen is a separate activity started by the drawer, so it is taken from
        // what the drawer started.
        return follow(drawer);
    }

    /** Plays the page's part: its form sent as a multipart body, with the comments and a picture. */
    private static String send(String address, String comments, String fileName) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setDoOutput(true);
        // The boundary named here must match every --part delimiter written below; the last one
        // ends with -- to close the body.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=part");
        try (OutputStream out = connection.getOutputStream()) {
            // ISO-8859-1 maps each char of the body to exactly one byte, including the two
            // non-ASCII chars of the image part.
            out.write(("--part\r\nContent-Disposition: form-data; name=\"comments\"\r\n\r\n" + comments
                    + "\r\n--part\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n\u00ff\u00d8\r\n--part--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // response; an empty body throws NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Plays the page's part: a tap on its file input asks the web view for a file of the types it accepts. */
    private static void chooseFile(WebView view, String address, ValueCallback<Uri[]> callback) throws IOException {
        String html;
        try (InputStream in = new URL(address).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // Takes the accept value of the first file input that has one, with type="file" written
        // before it in the tag; a page without such an input fails the assertion.
        Matcher input = Pattern.compile("<input type=\"file\"[^>]*accept=\"([^\"]*)\"").matcher(html);
        assertTrue(input.find());
        String accept = input.group(1);
        Shadows.shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[] {accept};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
    }
}

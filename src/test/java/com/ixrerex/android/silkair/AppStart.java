package com.ixrerex.android.silkair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start (README): with the back-end stand-in listening, it opens the app from its
 * launcher as Android does (the manifest's Application, then the launcher activity) and goes on as
 * a user who opens it for the first time: splash, onboarding, "continue as guest", the drawer's home
 * screen and the drawer that opens by itself. For each screen it prints the visible texts and
 * writes a PNG to target/screens. Its name is no test's, so the test run leaves it out; run it with
 * {@code mvn -B test -Dtest=AppStart}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppJobTest {

    private static final File SCREENS = new File("target/screens");

    private int shown;

    @Test
    public void start() throws IOException {
        Context application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity splash = launchFor(launcher);
        show(splash);
        Activity onBoarding = follow(splash);
        show(onBoarding);
        onBoarding.findViewById(R.id.continue_btn).performClick();
        Activity drawer = follow(onBoarding);
        DrawerLayout drawerLayout = (DrawerLayout) drawer.findViewById(R.id.drawer_layout);
        View navigation = drawer.findViewById(R.id.navigation_drawer);
        settle(1000);
        show(drawer);
        // Robolectric draws no frames of its own, and the drawer slides only as they are drawn
        await("the drawer to open by itself", () -> draw(drawer) != null && drawerLayout.isDrawerOpen(navigation));
        show(drawer);
    }

    @SuppressWarnings("unchecked")
    private static Activity launchFor(Intent intent) {
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints the texts that the screen shows and writes its picture. */
    private void show(Activity activity) throws IOException {
        View window = activity.getWindow().getDecorView();
        File png = new File(SCREENS, ++shown + "-" + activity.getClass().getSimpleName() + ".png");
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + png + ")");
        printTexts(window);
        SCREENS.mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts of the views that are shown and lie, at least in part, on the screen. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

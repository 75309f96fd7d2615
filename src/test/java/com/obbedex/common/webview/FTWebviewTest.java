/*
 * Robolectric tests for FTWebviewHelper's openWebview overloads and for FTWebviewActivity. They
 * check that each overload starts the screen with the right extras, and that the screen loads the
 * URL, applies the orientation and toolbar colour, and handles the close button and back key.
 * FTWebviewCallback counts the back presses.
 */
package com.obbedex.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class FTWebviewTest {
    private Activity game;
    private int backPresses;
    private final FTWebviewCallback callback = new FTWebviewCallback() {
        @Override
        public void onBackPressed() {
            // Counts how many times the screen handed a close to the game.
            backPresses++;
        }
    };

    @Before
    public void setUp() {
        // Host.reset is given the helper's sFTWebviewCallback field and null, so each test starts
        // without a callback left from an earlier one.
        game = Host.start(null);
        Host.reset(FTWebviewHelper.class, "sFTWebviewCallback", null);
    }

    private Intent started() {
        // The main looper is idled so any start that was posted has run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the most recent intent, so each call pops one start.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FTWebviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ActivityController<FTWebviewActivity> screen(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(FTWebviewActivity.class, intent).setup();
    }

    @Test
    public void everyOverloadOpensTheScreenWithItsExtras() {
        int land = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Each overload gets its own URL, /1 to /8, so each intent can be matched to its call.
        FTWebviewHelper.openWebview(game, "https://a.test/1", land);
        FTWebviewHelper.openWebview(game, "https://a.test/2", land, true);
        FTWebviewHelper.openWebview(game, "https://a.test/3", land, callback);
        FTWebviewHelper.openWebview(game, "https://a.test/4", land, callback, true);
        FTWebviewHelper.openWebview(game, "https://a.test/5", land, "#FF0000");
        FTWebviewHelper.openWebview(game, "https://a.test/6", land, "#00FF00", true);
        FTWebviewHelper.openWebview(game, "https://a.test/7", land, "#0000FF", callback);
        FTWebviewHelper.openWebview(game, "https://a.test/8", land, "#123456", true, callback);
        // The overloads with a boolean pass true, which sets the odd indices; only overloads 5 to
        // 8 pass a colour.
        boolean[] backKey = {false, true, false, true, false, true, false, true};
        String[] colour = {null, null, null, null, "#FF0000", "#00FF00", "#0000FF", "#123456"};
        Intent[] intents = new Intent[8];
        // Intents are consumed newest first, so filling from index 7 down puts each one at the
        // index of its call.
        for (int i = 7; i >= 0; i--) {
            intents[i] = started();
        }
        for (int i = 0; i < 8; i++) {
            Intent intent = intents[i];
            assertEquals("https://a.test/" + (i + 1), intent.getStringExtra("url_input"));
            // The default is the opposite of the expected value, so a missing extra fails.
            assertEquals(backKey[i], intent.getBooleanExtra("back_key", !backKey[i]));
            assertEquals(colour[i], intent.getStringExtra("theme_color"));
            // The colourless overloads must not add the key at all, not even with a null value.
            assertEquals(colour[i] != null, intent.hasExtra("theme_color"));

            FTWebviewActivity activity = screen(intent).get();
            ViewGroup holder = activity.findViewById(R.id.layout_webview);
            // The web view is expected as the first child of layout_webview.
            WebView webView = (WebView) holder.getChildAt(0);
            assertEquals("https://a.test/" + (i + 1), shadowOf(webView).getLastLoadedUrl());
            assertEquals(land, activity.getRequestedOrientation());
            if (colour[i] != null) {
                ColorDrawable bar = (ColorDrawable) activity.findViewById(R.id.layout_toolbar_top).getBackground();
                // The toolbar colour is the parsed hex string; for example, "#FF0000" is opaque
                // red.
                assertEquals(Color.parseColor(colour[i]), bar.getColor());
            }
        }
    }

    @Test
    public void closeButtonCallsTheCallbackAndFinishes() {
        FTWebviewHelper.openWebview(game, "https://a.test/", 0, callback);
        FTWebviewActivity activity = screen(started()).get();
        // A click on the close image must reach the callback once and finish the screen.
        activity.findViewById(R.id.layout_toolbar_quit_img).performClick();
        assertEquals(1, backPresses);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyClosesOnlyWhenAllowed() {
        FTWebviewHelper.openWebview(game, "https://a.test/", 0, callback, false);
        FTWebviewActivity kept = screen(started()).get();
        // With back_key false, a back press neither finishes the screen nor calls the callback.
        kept.onBackPressed();
        assertFalse(kept.isFinishing());
        assertEquals(0, backPresses);

        FTWebviewHelper.openWebview(game, "https://a.test/", 0, callback, true);
        FTWebviewActivity closed = screen(started()).get();
        // With back_key true, the same press finishes the screen and calls the callback once.
        closed.onBackPressed();
        assertTrue(closed.isFinishing());
        assertEquals(1, backPresses);
    }

    @Test
    public void noCallbackRegisteredIsLeftAlone() {
        // setUp left no callback registered, so this call must change nothing and must not throw.
        FTWebviewHelper.onBackButtonClicked();
        assertEquals(0, backPresses);
    }
}

/*
 * Robolectric tests for the server list, the FAQ and the splash screen; each one builds its screen
 * fresh and checks its views and the activities it starts or finishes.
 */
package com.valvotix.keepvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvotix.keepvpn.activities.Faq;
import com.valvotix.keepvpn.activities.MainActivity;
import com.valvotix.keepvpn.activities.ServerActivity;
import com.valvotix.keepvpn.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void serverListLoadsCountriesAndRefreshLoadsThemAgain() {
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class).setup().get();
        // Four rows, one for each code that ur.c lists; the success callback has already hidden
        // the progress bar.
        assertEquals(4, activity.regionsRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.regionsProgressBar.getVisibility());
        // With the adapter cleared, a count of four after the click can only come from the refresh
        // button's reload.
        activity.regionsRecyclerView.setAdapter(null);
        activity.findViewById(R.id.refresh).performClick();
        // Drains the main looper so that any work posted by the click has run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.regionsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void faqShowsTitleWithoutRefreshAndCloses() {
        Faq activity = Robolectric.buildActivity(Faq.class).setup().get();
        assertEquals("Faq", activity.titleTextView.getText().toString());
        assertEquals(View.GONE, activity.refreshButton.getVisibility());
        activity.finishButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashOpensMainScreenAfterItsTimer() throws InterruptedException {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits 3.5 seconds of real time before checking that the splash has started the main
        // screen and is finishing.
        Thread.sleep(3500);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashWithoutNetworkShowsErrorAndOkCloses() {
        // The network is removed before the splash is built, so its startup finds none and shows
        // the error dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network error", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The negative button is the one expected to close the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the home screen under Robolectric. The bottom banner follows whether the connectivity
 * shadow reports an active network. Storage permissions are requested only when missing, and one
 * denial among the results toasts Permission Denied. The start, favourites and rate buttons open
 * the grid, the album and a share chooser.
 */
package com.Garroto.center.PartyDressDesign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Pd_MainActivityTest {
    /**
     * The order matters, because assertArrayEquals compares the requested array element by
     * element.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    Pd_MainActivity start() {
        return Robolectric.buildActivity(Pd_MainActivity.class).setup().get();
    }

    @Test
    public void bannerIsShownWithANetworkAndGoneWithout() {
        assertEquals(View.VISIBLE, start().findViewById(R.id.baannnerbottom).getVisibility());

        // Null network info means no connection; the default shadow has one, which is why the
        // first start shows the banner.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.baannnerbottom).getVisibility());
    }

    @Test
    public void storagePermissionIsAskedWhenMissingAndTheAnswerIsShown() {
        Pd_MainActivity activity = start();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Calling the callback directly stands in for the system dialog, with one result per
        // permission.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());

        // Once both permissions are granted, a fresh start requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void startOpensTheDesignGrid() {
        Pd_MainActivity activity = start();
        activity.findViewById(R.id.start).performClick();
        assertEquals(Pd_DesignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myFavoriteOpensTheAlbum() {
        Pd_MainActivity activity = start();
        activity.findViewById(R.id.myfavorite).performClick();
        assertEquals(Pd_Activity_MyAlbum.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateSharesTheStoreLinkThroughAChooser() {
        Pd_MainActivity activity = start();
        activity.findViewById(R.id.rate).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Rate shares the store link through a chooser rather than opening the store.
        assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey check out Party Dress Design app at: https://play.google.com/store/apps/details?id=com.Garroto.center.PartyDressDesign",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

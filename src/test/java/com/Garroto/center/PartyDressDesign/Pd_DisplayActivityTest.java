/*
 * Opens the design pager through the static selectedIndex, as the grid does, and checks each
 * button against files on external storage. Favourites go to FavoriteImage/Image<index>.png,
 * downloads to a timestamped PNG in Party Dress Design, and shares to a copy in defalt that is
 * sent through a chooser; the wallpaper goes to the shadow WallpaperManager. Page N shows
 * pd_index(N+1), and saved images are matched to drawables by their top-left pixel.
 */
package com.Garroto.center.PartyDressDesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class Pd_DisplayActivityTest {
    Context app = RuntimeEnvironment.getApplication();
    File storage = Environment.getExternalStorageDirectory();

    @Before
    public void runTasksInPlace() {
        // AsyncTask work runs on the calling thread, so each save is done by the time press has
        // drained the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The design screen as the grid opens it after a tap on this cell. */
    static Pd_DisplayActivity open(int cell) {
        // This is static state set before building, and it stays set for any later test in the
        // same JVM.
        Pd_DesignActivity.selectedIndex = cell;
        return Robolectric.buildActivity(Pd_DisplayActivity.class).setup().get();
    }

    static void press(Pd_DisplayActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int colourOf(int drawable) {
        // A single pixel is enough because PNG round trips keep ARGB pixels exact.
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    static int colourOf(File png) {
        return BitmapFactory.decodeFile(png.getPath()).getPixel(0, 0);
    }

    File onlyFileIn(String folder) {
        // listFiles gives null when the folder is missing or is a plain file, so files.length then
        // throws instead of failing the assert.
        File[] files = new File(storage, folder).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void theButtonsActOnTheDesignShown() {
        Pd_DisplayActivity activity = open(5);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(5, pager.getCurrentItem());

        // Paging after opening checks that the buttons act on the page now shown: page 7 gives
        // pd_index8 and Image7.png.
        pager.setCurrentItem(7);
        press(activity, R.id.favorite);
        assertEquals(colourOf(R.drawable.pd_index8), colourOf(new File(storage, "FavoriteImage/Image7.png")));

        pager.setCurrentItem(0);
        press(activity, R.id.download);
        assertEquals(colourOf(R.drawable.pd_index1), colourOf(onlyFileIn("Party Dress Design")));
    }

    @Test
    public void downloadSavesTheDesignAsADatedPng() {
        Pd_DisplayActivity activity = open(3);
        press(activity, R.id.download);
        File saved = onlyFileIn("Party Dress Design");
        // The name must be 8 digits, an underscore, 6 digits and then .png; the time itself is not
        // checked.
        assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.png"));
        assertEquals(colourOf(R.drawable.pd_index4), colourOf(saved));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // A progress dialog was created and has been dismissed by the time the save is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Image Save Sucessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeartSavesAndDeletesTheFavourite() {
        File favourite = new File(storage, "FavoriteImage/Image2.png");
        Pd_DisplayActivity activity = open(2);
        ImageView heart = activity.findViewById(R.id.favorite);
        // A filled heart is what shows before the design is saved as a favourite.
        assertEquals(R.drawable.pd_ic_favorite_fill, shadowOf(heart.getDrawable()).getCreatedFromResId());

        press(activity, R.id.favorite);
        assertEquals(colourOf(R.drawable.pd_index3), colourOf(favourite));
        assertEquals(R.drawable.pd_ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // After saving, State must read false; the default of true makes a missing key fail.
        assertFalse(app.getSharedPreferences("Favourite", Context.MODE_PRIVATE).getBoolean("State", true));

        // Opened again, the icon follows the file, and the next tap deletes it.
        activity = open(2);
        heart = activity.findViewById(R.id.favorite);
        assertEquals(R.drawable.pd_ic_favorite, shadowOf(heart.getDrawable()).getCreatedFromResId());
        press(activity, R.id.favorite);
        assertFalse(favourite.exists());
        assertEquals(R.drawable.pd_ic_favorite_fill, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // After deleting, State must read true, and the default of false makes a missing key fail.
        assertTrue(app.getSharedPreferences("Favourite", Context.MODE_PRIVATE).getBoolean("State", false));
    }

    @Test
    public void shareSendsASavedCopyWithTheStoreLink() {
        Pd_DisplayActivity activity = open(4);
        press(activity, R.id.share);
        // The shared image is the copy kept in defalt, and its URI is the one sent below.
        File saved = onlyFileIn("defalt");
        assertEquals(colourOf(R.drawable.pd_index5), colourOf(saved));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image by...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Created by :- Party Dress Design\nhttp://play.google.com/store/apps/details?id=com.Garroto.center.PartyDressDesign",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());
    }

    @Test
    public void aFailedWriteIsShownAsAnError() throws IOException {
        // A plain file where each folder should be makes every write fail.
        for (String folder : new String[]{"Party Dress Design", "defalt", "FavoriteImage"}) {
            assertTrue(new File(storage, folder).createNewFile());
        }
        Pd_DisplayActivity activity = open(3);
        press(activity, R.id.download);
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        press(activity, R.id.share);
        // A failed share starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        press(activity, R.id.favorite);
        ImageView heart = activity.findViewById(R.id.favorite);
        // A failed favourite leaves the heart and State as they are for a design that is not a
        // favourite.
        assertEquals(R.drawable.pd_ic_favorite_fill, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertTrue(app.getSharedPreferences("Favourite", Context.MODE_PRIVATE).getBoolean("State", false));
        // There is one error toast for each of the three failed actions, and no path went to the
        // media scanner.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void wallpaperSetsTheDesignShown() {
        Pd_DisplayActivity activity = open(6);
        // The shadow keeps the system-flag bitmap, so its first pixel shows which design was set:
        // page 6 is pd_index7.
        press(activity, R.id.wallpaper);
        assertEquals(colourOf(R.drawable.pd_index7),
                shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
    }
}

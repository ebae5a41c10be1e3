/*
 * Runs the favourites album screen under Robolectric. Helpers write PNGs into FavoriteImage on
 * external storage, start the activity with the looper drained, read view visibilities and
 * image-matrix values, and dispatch built multi-pointer touches. The tests cover the empty cases,
 * the two-column grid, full-size viewing with pinch and drag, the two levels of back, and sharing
 * to named apps or through a chooser.
 */
package com.Garroto.center.PartyDressDesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class Pd_Activity_MyAlbumTest {
    /**
     * The folder is not created here, so a test can first see it missing.
     */
    File album = new File(Environment.getExternalStorageDirectory(), "FavoriteImage");

    /** Saves a design into FavoriteImage the way the heart does. */
    File favourite(int number, int drawable) throws IOException {
        album.mkdirs();
        // Names follow Image<number>.png, so favourite(5, …) writes Image5.png; the tests use
        // numbers 1 and 5, leaving gaps the album must tolerate.
        File file = new File(album, "Image" + number + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100, so the pixels read back
            // exactly.
            BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Pd_Activity_MyAlbum open() {
        Pd_Activity_MyAlbum activity = Robolectric.buildActivity(Pd_Activity_MyAlbum.class).setup().get();
        // Idling lets work the activity posts finish before the caller inspects its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static int visibility(Pd_Activity_MyAlbum activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * xy holds x,y pairs, one per pointer, with ids 0, 1, … in order: (60,60,260,260) gives two
     * pointers.
     */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant. Precision 1 and zeros for meta, buttons,
        // device, edges, source and flags make a plain touch, and dispatching it through the view
        // reaches its onTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static float[] values(ImageView view) {
        float[] values = new float[9];
        // This reads the matrix the view draws with, which is the touch matrix once MATRIX mode is
        // on.
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void theAlbumListsEveryFavouriteTwoToARow() throws IOException {
        // No folder, then a plain file named FavoriteImage, then an empty folder: all three must
        // still show the no-image text.
        assertEquals(View.VISIBLE, visibility(open(), R.id.txt_no_img));
        assertTrue(album.createNewFile());
        assertEquals(View.VISIBLE, visibility(open(), R.id.txt_no_img));
        // Delete followed by mkdirs turns the plain file into an empty directory, and both must
        // succeed for this step to test anything.
        assertTrue(album.delete() && album.mkdirs());
        assertEquals(View.VISIBLE, visibility(open(), R.id.txt_no_img));

        favourite(1, R.drawable.pd_index2);
        favourite(5, R.drawable.pd_index6);
        Pd_Activity_MyAlbum activity = open();
        assertEquals(View.GONE, visibility(activity, R.id.txt_no_img));
        RecyclerView grid = activity.findViewById(R.id.recyclerview_myAlbum);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aTappedFavouriteShowsFullSizeUntilBack() throws IOException {
        favourite(1, R.drawable.pd_index2);
        favourite(5, R.drawable.pd_index6);
        Pd_Activity_MyAlbum activity = open();
        RecyclerView grid = activity.findViewById(R.id.recyclerview_myAlbum);
        // The cell is taken from the bound holder and clicked directly, so the cells themselves
        // carry the click handling.
        ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(1).itemView;
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.lin_share));
        Pd_TouchImageView big = activity.findViewById(R.id.img_big);
        // Matching top-left pixels show the big view holds the picture of the tapped cell.
        assertEquals(((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0), ((BitmapDrawable) big.getDrawable()).getBitmap().getPixel(0, 0));

        // Two fingers spread apart, then one lifts and the other drags.
        float scale = values(big)[Matrix.MSCALE_X];
        touch(big, MotionEvent.ACTION_DOWN, 60, 60);
        touch(big, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 60, 260, 260);
        // The span grows from about 283 to 339 to 424 pixels, so the detector reports factors
        // above 1.
        touch(big, MotionEvent.ACTION_MOVE, 40, 40, 280, 280);
        touch(big, MotionEvent.ACTION_MOVE, 10, 10, 310, 310);
        // With no index bits set, pointer 0 lifts, and the view records the other finger at
        // (310,310).
        touch(big, MotionEvent.ACTION_POINTER_UP, 10, 10, 310, 310);
        assertTrue(values(big)[Matrix.MSCALE_X] > scale);
        float[] before = values(big);
        // A single pointer at (330,340) is 20 and 30 from (310,310), which is where the +20 and
        // +30 below come from; an exact match needs the scale gesture to have ended.
        touch(big, MotionEvent.ACTION_MOVE, 330, 340);
        touch(big, MotionEvent.ACTION_UP, 330, 340);
        assertEquals(before[Matrix.MTRANS_X] + 20, values(big)[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, values(big)[Matrix.MTRANS_Y], 0.01);

        // The first back leaves the full-size view for the grid without finishing, and only the
        // back button then finishes.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.lin_share));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFavouriteIsSharedToTheAppsThatAreThere() throws IOException {
        // The shares are expected to carry this file URI exactly.
        Uri image = Uri.fromFile(favourite(3, R.drawable.pd_index4));
        Pd_Activity_MyAlbum activity = open();
        ((RecyclerView) activity.findViewById(R.id.recyclerview_myAlbum)).findViewHolderForAdapterPosition(0).itemView.performClick();

        // No packages are installed yet, so each app button only shows its toast.
        activity.findViewById(R.id.instagram_btn).performClick();
        assertEquals("Instagram is not installed in device.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fb_btn).performClick();
        assertEquals("Facebook is not installed in device.", ShadowToast.getTextOfLatestToast());

        // Registering a PackageInfo for each package makes it look installed to the activity's
        // lookup.
        for (String app : new String[]{"com.instagram.android", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        activity.findViewById(R.id.instagram_btn).performClick();
        // getNextStartedActivity consumes the intent, so each click's intent is read exactly once.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.fb_btn).performClick();
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.sharebtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share image by...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", sent.getType());
        assertEquals("Party Dress Design", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(image, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checking on, a start that no activity resolves fails, so the WhatsApp
        // share cannot go through and its not-installed toast must appear.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.whatsapp_btn).performClick();
        assertEquals("WhatsApp is not installed in device.", ShadowToast.getTextOfLatestToast());
    }
}

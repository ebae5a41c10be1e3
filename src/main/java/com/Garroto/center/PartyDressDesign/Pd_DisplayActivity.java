/*
 * Shows the images of Pd_DesignActivity.designImages in a swipeable pager and lets the user save,
 * favourite, share or set as wallpaper the image on the current page. Each button handler decodes
 * the current page's drawable into the static currentBitmap and passes it to one of three
 * AsyncTasks, which write a PNG to external storage on a background thread and report back on the
 * UI thread. The favourite flag is kept in one SharedPreferences boolean, but onCreate derives it
 * again from whether a FavoriteImage file exists for selectedIndex. Sharing goes through
 * SaveDefaultTask, whose onPostExecute calls scanImageUri, buildShareText and shareImage in that
 * order, because shareImage reads the sharePath and shareText the earlier steps set. The lifecycle
 * and back-press overrides forward each event to the ad object.
 */
package com.Garroto.center.PartyDressDesign;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.startapp.sdk.adsbase.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Pd_DisplayActivity extends AppCompatActivity {
    /**
     * Static path of the PNG last written by SaveImageTask or SaveDefaultTask, assigned on the
     * background thread before the write is tried; shareImage turns it into a file uri.
     */
    public static String sharePath;
    public static String savedPath;
    /**
     * Favourite file last built by SaveFavoriteTask, assigned on its background thread.
     */
    public File savedFile;
    public DesignPagerAdapter pagerAdapter;
    public String shareSubject;
    /**
     * File uri set by shareImage, later replaced by the media-store uri when a scan started in
     * scanImageUri completes.
     */
    public Uri imageUri;
    /**
     * Static and shared by all handlers; each one decodes a fresh bitmap into it just before use,
     * so its value only lasts until the next tap.
     */
    public static Bitmap currentBitmap;

    public ImageView downloadButton;
    public ImageView favoriteButton;
    public ImageView shareButton;

    /**
     * True means no favourite file exists for the page, so the next tap saves one; false means a
     * file exists and the next tap deletes it.
     */
    public boolean isFavorite;
    /**
     * Stays 0 until the pager reports a page. Every handler below reads 0 as "not swiped yet" and
     * falls back to Pd_DesignActivity.selectedIndex, which the pager keeps on the page shown.
     */
    public int selectedPage = 0;

    /**
     * Built with this activity as its context; onBackPressed, onPause and onResume each forward
     * their event to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onBackPressed() {
        // The ad object gets the back press before super finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pd_activity_display);

        // The banner container is visible only while a network is connected or connecting, and is
        // checked once per create.
        LinearLayout bannerBottom = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            bannerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerBottom.setVisibility(View.GONE);
        }

        // Both branches of the file check below overwrite this, so the stored flag only holds
        // until then.
        isFavorite = loadFavouriteState();

        downloadButton = findViewById(R.id.download);
        favoriteButton = findViewById(R.id.favorite);
        shareButton = findViewById(R.id.share);
        LinearLayout button_layout = findViewById(R.id.buttonlay);

        ViewPager viewPager = findViewById(R.id.viewpager);


        Log.e("pathhh", "" + Pd_DesignActivity.selectedIndex);
        // Adapter for ViewPager
        pagerAdapter = new DesignPagerAdapter(Pd_DisplayActivity.this, Pd_DesignActivity.designImages);
        viewPager.setAdapter(pagerAdapter);
        // setCurrentItem runs before the listener is attached, so this jump is not reported to
        // onPageSelected.
        viewPager.setCurrentItem(Pd_DesignActivity.selectedIndex);
        // Remembers the page the user swiped to, in selectedIndex too, so that a swipe back to
        // page 0 and the favourite file name follow the page shown
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                selectedPage = i;
                Pd_DesignActivity.selectedIndex = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // No page has been reported yet at this point, so selectedPage is 0 and the image comes
        // from selectedIndex.
        if (selectedPage == 0) {
            currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[Pd_DesignActivity.selectedIndex].getImageResId());
        } else {
            currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[selectedPage].getImageResId());
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either branch names the page shown: after a swipe to page 3, selectedPage and
                // selectedIndex are both 3; after a swipe back to page 0, both are 0, and the
                // first branch decodes index 0.
                if (selectedPage == 0) {
                    currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[Pd_DesignActivity.selectedIndex].getImageResId());
                } else {
                    currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[selectedPage].getImageResId());
                }

                // SaveImageTask writes a timestamped PNG into the folder named after app_name and
                // shows a toast with the outcome.
                new SaveImageTask(currentBitmap).execute();
            }
        });

        if (selectedPage != 0) {
            Pd_DesignActivity.selectedIndex = selectedPage;
        }

        // The name depends only on the index, e.g. index 4 gives FavoriteImage/Image4.png, the
        // same file SaveFavoriteTask writes and the delete branch below removes.
        String favoriteName = "Image" + Pd_DesignActivity.selectedIndex + ".png";
        File favoriteFile = new File(Environment.getExternalStorageDirectory() + "/FavoriteImage/" + favoriteName);

        // An existing file marks the page as already favourited, so isFavorite becomes false and
        // the next tap deletes it; both branches set the same colour filter.
        if (favoriteFile.exists()) {
            Log.println(Log.ASSERT, "data11", "null" + favoriteFile);
            isFavorite = false;
            favoriteButton.setImageResource(R.drawable.pd_ic_favorite);
            favoriteButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        } else {
            favoriteButton.setImageResource(R.drawable.pd_ic_favorite_fill);
            isFavorite = true;
            Log.println(Log.ASSERT, "data11", "not null" + favoriteFile);
            favoriteButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        }

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True saves the favourite file, false deletes it.
                if (isFavorite) {
                    Log.println(Log.ASSERT, "if11", isFavorite + "");
                    if (selectedPage == 0) {
                        currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[Pd_DesignActivity.selectedIndex].getImageResId());
                    } else {
                        currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[selectedPage].getImageResId());
                    }

                    // The task builds the file name from selectedIndex, the page shown, as read on
                    // its background thread.
                    new SaveFavoriteTask(currentBitmap).execute();
                    favoriteButton.setImageResource(R.drawable.pd_ic_favorite);

                    // The flag and the stored state flip at once, before the background write has
                    // finished.
                    isFavorite = false;
                    saveFavouriteState(isFavorite);

                } else {
                    favoriteButton.setImageResource(R.drawable.pd_ic_favorite_fill);
                    Log.println(Log.ASSERT, "else11", isFavorite + "");
                    isFavorite = true;
                    saveFavouriteState(isFavorite);

                    // java.io.File collapses the double slash, so this names the same
                    // Image<index>.png that SaveFavoriteTask writes.
                    String favoritePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "//FavoriteImage/Image" + Pd_DesignActivity.selectedIndex + ".png";
                    Log.e("hello", favoritePath);
                    File favoriteFile = new File(favoritePath);
                    // With no file nothing is deleted, and the result of delete is ignored.
                    if (favoriteFile.exists()) {
                        favoriteFile.delete();
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPage == 0) {
                    currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[Pd_DesignActivity.selectedIndex].getImageResId());
                } else {
                    currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[selectedPage].getImageResId());
                }
                // SaveDefaultTask writes the PNG and then opens the share chooser from its
                // onPostExecute.
                new SaveDefaultTask(currentBitmap).execute();
            }
        });

        findViewById(R.id.imgBack).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Goes through onBackPressed so the ad object sees this back press too.
                        onBackPressed();
                    }
                });

        findViewById(R.id.wallpaper).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedPage == 0) {
                            currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[Pd_DesignActivity.selectedIndex].getImageResId());
                        } else {
                            currentBitmap = BitmapFactory.decodeResource(getResources(), Pd_DesignActivity.designImages[selectedPage].getImageResId());
                        }
                        // setWallpaper runs on the UI thread, including its PNG compression.
                        setWallpaper(currentBitmap);
                    }
                });
    }

    /**
     * Does nothing while imageUri is null; otherwise resolves it to a file path with getFilePath
     * and asks the media scanner to index that file, and the completion callback swaps imageUri
     * for the scanned uri.
     */
    public void scanImageUri() {
        if (imageUri != null) {
            String[] paths = new String[]{new File(getFilePath(imageUri)).toString()};

            MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {

                public void onScanCompleted(String path, Uri uri) {
                    imageUri = uri;
                }
            });
        }
    }

    /**
     * Builds an ACTION_SEND for one PNG from sharePath; the subject extras are added only when
     * shareSubject is set, and shareText is sent as it stands, so buildShareText must run first.
     */
    public final void shareImage() {
        imageUri = Uri.fromFile(new File(sharePath));

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (shareSubject != null) {
            shareIntent.putExtra("sms_body", this.shareSubject);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.shareSubject);
        }
        shareIntent.setType("image/png");
        // On API 23 and up the receiving app is also granted read access to the attached uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        Intent openInChooser = Intent.createChooser(shareIntent, "Share image by...");
        startActivity(openInChooser);
    }

    public String shareText = "";

    /**
     * Fills shareText with the app_name string and the store page address built from this
     * package's id.
     */
    public void buildShareText() {
        String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
        shareText = "Created by :- " + getResources().getString(R.string.app_name) + "\n" + url;
    }

    /**
     * A null cursor, as for a file uri that no content provider serves, falls back to the uri's
     * own path; otherwise the DATA column of the first row is returned.
     */
    public final String getFilePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String filePath = cursor.getString(idx);
            cursor.close();
            return filePath;
        }
    }

    /**
     * Saves the bitmap it is given under a timestamp name, with a modal progress dialog shown in
     * onPreExecute and dismissed in onPostExecute.
     */
    public class SaveImageTask extends AsyncTask<File, String, File> {
        public ProgressDialog progressDialog;
        public Bitmap bitmap;

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(Pd_DisplayActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public File doInBackground(final File... params) {
            final File sd = Environment.getExternalStorageDirectory();
            // The folder sits under the external storage root and is named by the app_name string;
            // mkdirs' result is ignored, so a failure only shows when the stream below cannot
            // open.
            final File folder = new File(sd.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
            Log.e("#filepath", String.valueOf(sd));
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
            // Names have one-second resolution, so two saves in the same second share a name and
            // the second write overwrites the first.
            final String photoName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";

            final File renamed = new File(folder, photoName);
            renamed.renameTo(renamed);
            Log.e("#file", String.valueOf(renamed));

            String finalUri = "file://" + sd.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + photoName;
            Log.e("#_uri", finalUri);

            // Assigned before the write is tried, so it points at this file even if the write
            // below fails.
            sharePath = sd.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + photoName;

            // Any exception, including a null bitmap from decodeResource, is printed and null is
            // returned, so onPostExecute shows the error instead of the success toast.
            try {
                final OutputStream os = new FileOutputStream(renamed);
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return renamed;
        }

        @Override
        public void onPostExecute(File file) {
            progressDialog.dismiss();
            if (file == null) {
                Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Indexing the new file lets gallery apps see it; the scan callback does nothing.
            MediaScannerConnection.scanFile(Pd_DisplayActivity.this, new String[]{file.toString()}, null, (path, uri) -> {
            });
            Toast.makeText(getApplicationContext(), "Image Save Sucessfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap to a timestamped PNG in the defalt folder and then shares it; onPreExecute
     * builds a progress dialog, and the shown code never calls show or dismiss on it.
     */
    public class SaveDefaultTask extends AsyncTask<File, String, File> {
        public ProgressDialog progressDialog;
        public Bitmap bitmap;

        public SaveDefaultTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(Pd_DisplayActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        public File doInBackground(final File... params) {
            final File sd = Environment.getExternalStorageDirectory();
            final File folder = new File(sd.getAbsolutePath() + "/defalt");
            Log.e("#filepath", String.valueOf(sd));
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
            final String photoName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";

            final File renamed = new File(folder, photoName);
            renamed.renameTo(renamed);
            Log.e("#file", String.valueOf(renamed));

            String finalUri = "file://" + sd.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + photoName;
            Log.e("#_uri", finalUri);

            // Matches the file written below, which shareImage will attach.
            sharePath = sd.getAbsolutePath() + "/defalt/" + photoName;

            try {
                final OutputStream os = new FileOutputStream(renamed);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return renamed;
        }

        @Override
        public void onPostExecute(File file) {
            if (file == null) {
                Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(Pd_DisplayActivity.this, new String[]{file.toString()}, null, (path, uri) -> {
            });
            // scanImageUri runs before shareImage sets imageUri, so it acts on the uri from an
            // earlier share, or does nothing on the first one.
            scanImageUri();
            buildShareText();
            shareImage();
        }

    }

    /**
     * False when there is no active network, true while it is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Writes the favourite PNG to FavoriteImage under a fixed name per page index, so saving the
     * same page again overwrites its file.
     */
    public class SaveFavoriteTask extends AsyncTask<File, String, File> {
        public ProgressDialog progressDialog;
        public Bitmap bitmap;

        public SaveFavoriteTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(Pd_DisplayActivity.this);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
        }

        @Override
        public File doInBackground(final File... params) {
            final File sd = Environment.getExternalStorageDirectory();
            final File folder = new File(sd.getAbsolutePath() + "/FavoriteImage");
            Log.e("#filepath", String.valueOf(sd));
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
            // Example: with selectedIndex 2 the file is FavoriteImage/Image2.png, the same name
            // onCreate checks for and the delete branch removes.
            final String photoName = "Image" + Pd_DesignActivity.selectedIndex + ".png";

            final File renamed = new File(folder, photoName);
            renamed.renameTo(renamed);
            savedFile = renamed;
            Log.e("#file", String.valueOf(renamed));

            // Built from the app_name folder and the favourite's file name, not from the
            // FavoriteImage path actually written below.
            savedPath = sd.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + photoName;
            try {
                final OutputStream os = new FileOutputStream(renamed);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return renamed;
        }

        @Override
        public void onPostExecute(File file) {
            // A failed write undoes what the tap already showed and stored.
            if (file == null) {
                favoriteButton.setImageResource(R.drawable.pd_ic_favorite_fill);
                isFavorite = true;
                saveFavouriteState(isFavorite);
                Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(Pd_DisplayActivity.this, new String[]{file.toString()}, null, (path, uri) -> {
            });
            // imageUri is only set by sharing, so this rescans the last shared image, if any, and
            // not the favourite just written.
            scanImageUri();
        }

    }

    /**
     * One flag under key State in the Favourite preferences covers all pages; commit writes it
     * synchronously on the calling thread.
     */
    public final void saveFavouriteState(boolean favouriteState) {
        SharedPreferences sharedPreferences = getSharedPreferences("Favourite", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("State", favouriteState);
        editor.commit();
    }

    /**
     * Returns true when nothing has been stored yet.
     */
    public final boolean loadFavouriteState() {
        SharedPreferences sharedPreferences = getSharedPreferences("Favourite", MODE_PRIVATE);
        return sharedPreferences.getBoolean("State", true);
    }

    @Override
    public void setWallpaper(Bitmap resource) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        try {
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(Pd_DisplayActivity.this, "Wallpaper set!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(Pd_DisplayActivity.this, "Error!", Toast.LENGTH_SHORT).show();

        }
    }
}

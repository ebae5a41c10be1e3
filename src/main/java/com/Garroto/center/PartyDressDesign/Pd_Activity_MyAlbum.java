/*
 * Shows the entries of a folder named FavoriteImage on external storage as a two-column grid of
 * thumbnails, and lets the user open one full size and send it to other apps. onCreate lists the
 * folder once into imagePaths, and the adapter reads that same list for both binding and taps. A
 * tap stores the position, swaps the grid for the share panel, decodes the image into the big view
 * and sets imageUri. Every share method then attaches imageUri as its stream, and refreshMediaScan
 * may later replace it with the uri the media scanner returns. Both the back key and the back view
 * return from the panel to the grid before leaving.
 */
package com.Garroto.center.PartyDressDesign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class Pd_Activity_MyAlbum extends AppCompatActivity {

    public AlbumAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Folder whose listing fills the grid; it is resolved and listed only in onCreate, so files
     * added later appear only after the activity is created again.
     */
    public File albumDir;
    /**
     * Raw listing of albumDir. A null listing is replaced by an empty array, so the loop and the
     * length check below never see null.
     */
    public File[] imageFiles;
    /**
     * Absolute paths in listing order. The adapter keeps this same list object, not a copy, so its
     * positions index this list.
     */
    public List<String> imagePaths;
    /**
     * Null until the first thumbnail tap. After that it holds either the file uri of the shown
     * image or the uri the scanner reported for it, and each share method reads it at the moment
     * its button is pressed.
     */
    public Uri imageUri;
    public ImageView facebookButton, whatsappButton, instagramButton, shareButton;
    public Pd_TouchImageView bigImageView;
    public LinearLayout shareLayout, backButton;
    /**
     * Adapter position of the most recently tapped thumbnail.
     */
    public int selectedPosition;
    public TextView noImageText;
    /**
     * App name, added by shareGeneric as the subject and sms_body extras.
     */
    public String shareText;

    /**
     * Created as a field initializer with this activity as its context; the back, pause and resume
     * callbacks below forward to it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * True only when there is an active network that is connected or connecting; onCreate uses it
     * once to show or hide the bottom banner container.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
    /**
     * The ad object sees every back press first. A hidden grid means the share panel is open, so
     * back closes the panel and restores the grid instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the thumbnail view of one grid cell. Its own onClick is empty; taps are handled by the
     * listener attached in onCreateViewHolder.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnailView;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.sticker);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Binds each path in the shared list to a grid cell. The context argument is not stored.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

        public List<String> paths;

        public AlbumAdapter(Context context, List<String> paths) {

            this.paths = paths;

        }

        @Override
        public AlbumViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pd_recyclerview_myalbum, parent, false);
            final AlbumViewHolder albumHolder = new AlbumViewHolder(view);
            // The listener reads the holder's adapter position when the tap happens, not when the
            // cell was bound, so a recycled holder still maps to the row it currently shows.
            albumHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = albumHolder.getAdapterPosition();
                    selectedPosition = position;
                    shareLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    // The whole file is decoded at full size for the big view. A file that cannot
                    // be decoded gives a null bitmap, which leaves the view empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));
                    bigImageView.setImageBitmap(bitmap);

                    // Each tap resets imageUri to a file uri for the tapped path, dropping any
                    // scanner uri from an earlier image, and then starts a new scan for it.
                    imageUri = Uri.fromFile(new File(paths.get(position)));
                    if (imageUri == null) {
                        Log.e("wrong Uri:", "Please send the image uri.");
                        finish();
                    } else {
                        refreshMediaScan();
                    }

                }
            });
            return albumHolder;
        }

        @Override
        public void onBindViewHolder(AlbumViewHolder holder, int position) {

            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position));

            holder.thumbnailView.setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells.
            return paths != null ? paths.size() : 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, so these window calls stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pd_myalbum_activity);
        // Banner visibility is decided once, from the network state at creation.
        LinearLayout linearLayout = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recyclerview_myAlbum);
        shareLayout = findViewById(R.id.lin_share);
        bigImageView = findViewById(R.id.img_big);
        instagramButton = findViewById(R.id.instagram_btn);
        whatsappButton = findViewById(R.id.whatsapp_btn);
        facebookButton = findViewById(R.id.fb_btn);
        shareButton = findViewById(R.id.sharebtn);
        backButton = findViewById(R.id.back);
        noImageText = findViewById(R.id.txt_no_img);

        imagePaths = new ArrayList<String>();
        recyclerView.setHasFixedSize(true);
        // Two thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        shareText = getString(R.string.app_name);

        albumDir = new File(Environment.getExternalStorageDirectory() + File.separator + "FavoriteImage");
        if (albumDir.exists()) {
            if (albumDir.isDirectory()) {
                // Every entry in the folder becomes a path, with no filter on file type; each one
                // is later passed to decodeFile.
                imageFiles = albumDir.listFiles();
                if (imageFiles == null) {
                    imageFiles = new File[0];
                }
                for (int i = 0; i < imageFiles.length; i++) {
                    imagePaths.add(imageFiles[i].getAbsolutePath());
                }
                // The adapter is attached only when the folder holds at least one entry. A missing
                // folder, a plain file at that path, a folder that cannot be read (listed as
                // null) or an empty folder leaves the grid without an adapter and shows the
                // no-image text.
                if (imageFiles.length == 0) {
                    noImageText.setVisibility(View.VISIBLE);
                } else {
                    noImageText.setVisibility(View.GONE);
                    adapter = new AlbumAdapter(this, imagePaths);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                noImageText.setVisibility(View.VISIBLE);
            }
        } else {
            noImageText.setVisibility(View.VISIBLE);
        }
        // Listeners are wired only after all the views they use have been looked up above.
        setClickListeners();
        refreshMediaScan();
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

    /**
     * Each share button acts on whatever imageUri holds when it is pressed. The back view mirrors
     * onBackPressed but calls finish directly and does not forward the press to the ad object.
     */
    public final void setClickListeners() {
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWhatsapp();

            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToFacebook();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGeneric();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

    }

    /**
     * Sends the image to one fixed package. Instead of checking for it first, it catches the
     * ActivityNotFoundException thrown when nothing can handle the intent and shows a toast.
     */
    public final void shareToWhatsapp() {
        Log.e("click", "whatsapp");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        try {
           startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "WhatsApp is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Checks through the package manager first and shows a toast when the package is missing. On
     * API 23 and above the intent also grants read permission on the uri; the older branch sends
     * the same intent without that flag.
     */
    public final void shareToInstagram() {
        boolean isAppInstalled = isInstagramInstalled();
        if (!isAppInstalled) {
            Toast.makeText(getApplicationContext(), "Instagram is not installed in device.", Toast.LENGTH_LONG).show();
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setPackage("com.instagram.android");
                startActivity(share);
            } else {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setPackage("com.instagram.android");

                startActivity(share);
            }
        }
    }


    /**
     * Same pattern as shareToInstagram, with an install check and a toast, but the intent never
     * carries the read-permission flag.
     */
    public final void shareToFacebook() {
        boolean isAppInstalled = isFacebookInstalled();
        if (isAppInstalled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.setPackage("com.facebook.katana");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(share);
        } else {
            Toast.makeText(getApplicationContext(), "Facebook is not installed in device.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the system chooser so any app can take the image. The type is always image/png,
     * whatever the file is. The two branches differ only in the read-permission flag added on API
     * 23 and above.
     */
    public final void shareGeneric() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            if (shareText != null) {
                sendIntent.putExtra("sms_body", shareText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            }
            sendIntent.setType("image/png");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(sendIntent, "Share image by..."));
        } else {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            if (shareText != null) {
                sendIntent.putExtra("sms_body", shareText);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
            }
            sendIntent.setType("image/png");
            sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(sendIntent, "Share image by..."));
        }

    }

    /**
     * Turns a uri into a path for the scanner. It queries the content resolver and reads the DATA
     * column of the first row. When the query returns null it falls back to the uri's path, so a
     * file uri for /sdcard/FavoriteImage/a.png yields /sdcard/FavoriteImage/a.png.
     */
    public final String getFilePath(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String file = cursor.getString(index);
            cursor.close();
            return file;
        }

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package this app cannot find, and that
     * case maps to false.
     */
    public final boolean isFacebookInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same lookup as isFacebookInstalled, for the package used by shareToInstagram.
     */
    public final boolean isInstagramInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing until a thumbnail has been tapped, because imageUri starts out null. The path
     * passed to the scanner comes from getFilePath.
     */
    public void refreshMediaScan() {
        if (this.imageUri != null) {
            // The scanner hands back the media store uri of the file, which replaces the file uri
            // on the main thread, and only while that image is still the one shown
            final Uri scannedUri = imageUri;
            MediaScannerConnection.scanFile(this, new String[]{new File(getFilePath(imageUri)).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, final Uri uri) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (imageUri == scannedUri && uri != null) {
                                imageUri = uri;
                            }
                        }
                    });
                }
            });
        }
    }
}

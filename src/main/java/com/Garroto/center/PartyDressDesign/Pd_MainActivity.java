/*
 * Acts as the home screen: it shows a bottom ad banner only while online, asks for external
 * storage read and write permission on launch, and sends each of its two buttons to
 * Pd_DesignActivity or Pd_Activity_MyAlbum through an interstitial ad. The next screen is started
 * from both adHidden and adNotDisplayed, so navigation goes ahead whether or not an ad appears.
 * The permission answer comes back under request code 1 and only produces a toast. The rate view
 * shares a plain text message about the app.
 */
package com.Garroto.center.PartyDressDesign;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class Pd_MainActivity extends AppCompatActivity {
    public LinearLayout startButton;
    public LinearLayout myFavoriteButton;
    /**
     * Built with this activity as its context; lifecycle and back-press events are forwarded to
     * it.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onBackPressed() {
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
        setContentView(R.layout.pd_activity_main);

        // Checked once per create; the banner container is hidden when no network is connected or
        // connecting.
        LinearLayout bannerBottom = findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            bannerBottom.setVisibility(View.VISIBLE);

        } else {
            bannerBottom.setVisibility(View.GONE);
        }

        // Asked again on every create while either permission is missing, before any button can be
        // tapped.
        requestStoragePermission();
        startButton = findViewById(R.id.start);
        myFavoriteButton = findViewById(R.id.myfavorite);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The design screen starts from adHidden after an ad closes, or from
                // adNotDisplayed when none can be shown.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        startActivity(new Intent(getApplicationContext(),Pd_DesignActivity.class));
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        startActivity(new Intent(getApplicationContext(),Pd_DesignActivity.class));
                    }
                });
            }
        });

        myFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ad gating as the start button, leading to Pd_Activity_MyAlbum.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        startActivity(new Intent(getApplicationContext(),Pd_Activity_MyAlbum.class));
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        startActivity(new Intent(getApplicationContext(),Pd_Activity_MyAlbum.class));
                    }
                });
            }
        });

        // This view shares a text about the app through shareApp.
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Both permissions must be granted; if either is missing the result is false and a request
     * follows.
     */
    public final boolean hasStoragePermission() {
        int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        return writeResult == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestPermissions() {
        // Write comes first and read second in this array, which is the order the result handler
        // reads grantResults in; code 1 is matched there.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // Both entries must be granted: for example write granted and read denied gives
                // the Denied toast, and an empty result array also gives Denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void requestStoragePermission() {
        // The check runs only on API 22 and up; below that nothing is requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!hasStoragePermission()) {
                requestPermissions();
            }
        }
    }

    public void shareApp() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND);
        // The message joins the app_name string with the store page address built from this
        // package's id.
        intent.putExtra(Intent.EXTRA_TEXT, "Hey check out " + getResources().getString(R.string.app_name) + " app at: https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share App"));
    }
}

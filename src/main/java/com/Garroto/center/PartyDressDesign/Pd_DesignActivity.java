/*
 * Shows 100 thumbnail images in a three-column grid and opens a display screen for the one the
 * user taps. The tapped position is stored in the static selectedIndex; the intent carries no
 * extras, so that field is the only record of the choice. Taps at positions 10, 40 and 80 first
 * request a full-screen ad, and the display screen opens once the ad is hidden or fails to show.
 * Taps are detected by RecyclerTapListener, which watches the grid's touch stream instead of
 * setting per-cell click listeners. The ad object receives this activity's back, pause and resume
 * events.
 */
package com.Garroto.center.PartyDressDesign;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class Pd_DesignActivity extends AppCompatActivity {
    public RecyclerView recyclerView;

    /**
     * Created as a field initializer with this activity as its context; showAd in the tap handler
     * uses it as well.
     */
    public StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Built over thumbnailImages in onCreate and attached to the grid.
     */
    public DesignAdapter designAdapter;

    /**
     * Static, so the value outlives this activity instance and is shared by every instance. It is
     * written on each tap before the display screen starts, including the ad path, where the
     * screen starts later from a callback.
     */
    public static int selectedIndex;

    /**
     * 100 entries where entry i wraps pd_index(i+1), so index i lines up with entry i of
     * thumbnailImages, which wraps pd_thumb(i+1). Adding or removing an item means changing both
     * arrays in the same order.
     */
    public static DesignItem[] designImages = new DesignItem[]{new DesignItem(R.drawable.pd_index1), new DesignItem(R.drawable.pd_index2), new DesignItem(R.drawable.pd_index3),
            new DesignItem(R.drawable.pd_index4), new DesignItem(R.drawable.pd_index5), new DesignItem(R.drawable.pd_index6),
            new DesignItem(R.drawable.pd_index7), new DesignItem(R.drawable.pd_index8), new DesignItem(R.drawable.pd_index9),
            new DesignItem(R.drawable.pd_index10), new DesignItem(R.drawable.pd_index11), new DesignItem(R.drawable.pd_index12),
            new DesignItem(R.drawable.pd_index13), new DesignItem(R.drawable.pd_index14), new DesignItem(R.drawable.pd_index15),
            new DesignItem(R.drawable.pd_index16), new DesignItem(R.drawable.pd_index17), new DesignItem(R.drawable.pd_index18),
            new DesignItem(R.drawable.pd_index19), new DesignItem(R.drawable.pd_index20), new DesignItem(R.drawable.pd_index21),
            new DesignItem(R.drawable.pd_index22), new DesignItem(R.drawable.pd_index23), new DesignItem(R.drawable.pd_index24),
            new DesignItem(R.drawable.pd_index25), new DesignItem(R.drawable.pd_index26), new DesignItem(R.drawable.pd_index27),
            new DesignItem(R.drawable.pd_index28), new DesignItem(R.drawable.pd_index29), new DesignItem(R.drawable.pd_index30),
            new DesignItem(R.drawable.pd_index31), new DesignItem(R.drawable.pd_index32), new DesignItem(R.drawable.pd_index33),
            new DesignItem(R.drawable.pd_index34), new DesignItem(R.drawable.pd_index35), new DesignItem(R.drawable.pd_index36),
            new DesignItem(R.drawable.pd_index37), new DesignItem(R.drawable.pd_index38), new DesignItem(R.drawable.pd_index39),
            new DesignItem(R.drawable.pd_index40), new DesignItem(R.drawable.pd_index41), new DesignItem(R.drawable.pd_index42),
            new DesignItem(R.drawable.pd_index43), new DesignItem(R.drawable.pd_index44), new DesignItem(R.drawable.pd_index45),
            new DesignItem(R.drawable.pd_index46), new DesignItem(R.drawable.pd_index47), new DesignItem(R.drawable.pd_index48),
            new DesignItem(R.drawable.pd_index49), new DesignItem(R.drawable.pd_index50), new DesignItem(R.drawable.pd_index51),
            new DesignItem(R.drawable.pd_index52), new DesignItem(R.drawable.pd_index53), new DesignItem(R.drawable.pd_index54),
            new DesignItem(R.drawable.pd_index55), new DesignItem(R.drawable.pd_index56), new DesignItem(R.drawable.pd_index57),
            new DesignItem(R.drawable.pd_index58), new DesignItem(R.drawable.pd_index59), new DesignItem(R.drawable.pd_index60),
            new DesignItem(R.drawable.pd_index61), new DesignItem(R.drawable.pd_index62), new DesignItem(R.drawable.pd_index63),
            new DesignItem(R.drawable.pd_index64), new DesignItem(R.drawable.pd_index65), new DesignItem(R.drawable.pd_index66),
            new DesignItem(R.drawable.pd_index67), new DesignItem(R.drawable.pd_index68), new DesignItem(R.drawable.pd_index69),
            new DesignItem(R.drawable.pd_index70), new DesignItem(R.drawable.pd_index71), new DesignItem(R.drawable.pd_index72),
            new DesignItem(R.drawable.pd_index73), new DesignItem(R.drawable.pd_index74), new DesignItem(R.drawable.pd_index75),
            new DesignItem(R.drawable.pd_index76), new DesignItem(R.drawable.pd_index77), new DesignItem(R.drawable.pd_index78),
            new DesignItem(R.drawable.pd_index79), new DesignItem(R.drawable.pd_index80), new DesignItem(R.drawable.pd_index81),
            new DesignItem(R.drawable.pd_index82), new DesignItem(R.drawable.pd_index83), new DesignItem(R.drawable.pd_index84),
            new DesignItem(R.drawable.pd_index85), new DesignItem(R.drawable.pd_index86), new DesignItem(R.drawable.pd_index87),
            new DesignItem(R.drawable.pd_index88), new DesignItem(R.drawable.pd_index89), new DesignItem(R.drawable.pd_index90),
            new DesignItem(R.drawable.pd_index91), new DesignItem(R.drawable.pd_index92), new DesignItem(R.drawable.pd_index93),
            new DesignItem(R.drawable.pd_index94), new DesignItem(R.drawable.pd_index95), new DesignItem(R.drawable.pd_index96),
            new DesignItem(R.drawable.pd_index97), new DesignItem(R.drawable.pd_index98), new DesignItem(R.drawable.pd_index99),
            new DesignItem(R.drawable.pd_index100)};

    /**
     * Source for the grid, passed to the adapter; its length of 100 matches designImages.
     */
    public static DesignItem[] thumbnailImages = new DesignItem[]{new DesignItem(R.drawable.pd_thumb1), new DesignItem(R.drawable.pd_thumb2), new DesignItem(R.drawable.pd_thumb3),
            new DesignItem(R.drawable.pd_thumb4), new DesignItem(R.drawable.pd_thumb5), new DesignItem(R.drawable.pd_thumb6),
            new DesignItem(R.drawable.pd_thumb7), new DesignItem(R.drawable.pd_thumb8), new DesignItem(R.drawable.pd_thumb9),
            new DesignItem(R.drawable.pd_thumb10), new DesignItem(R.drawable.pd_thumb11), new DesignItem(R.drawable.pd_thumb12),
            new DesignItem(R.drawable.pd_thumb13), new DesignItem(R.drawable.pd_thumb14), new DesignItem(R.drawable.pd_thumb15),
            new DesignItem(R.drawable.pd_thumb16), new DesignItem(R.drawable.pd_thumb17), new DesignItem(R.drawable.pd_thumb18),
            new DesignItem(R.drawable.pd_thumb19), new DesignItem(R.drawable.pd_thumb20), new DesignItem(R.drawable.pd_thumb21),
            new DesignItem(R.drawable.pd_thumb22), new DesignItem(R.drawable.pd_thumb23), new DesignItem(R.drawable.pd_thumb24),
            new DesignItem(R.drawable.pd_thumb25), new DesignItem(R.drawable.pd_thumb26), new DesignItem(R.drawable.pd_thumb27),
            new DesignItem(R.drawable.pd_thumb28), new DesignItem(R.drawable.pd_thumb29), new DesignItem(R.drawable.pd_thumb30),
            new DesignItem(R.drawable.pd_thumb31), new DesignItem(R.drawable.pd_thumb32), new DesignItem(R.drawable.pd_thumb33),
            new DesignItem(R.drawable.pd_thumb34), new DesignItem(R.drawable.pd_thumb35), new DesignItem(R.drawable.pd_thumb36),
            new DesignItem(R.drawable.pd_thumb37), new DesignItem(R.drawable.pd_thumb38), new DesignItem(R.drawable.pd_thumb39),
            new DesignItem(R.drawable.pd_thumb40), new DesignItem(R.drawable.pd_thumb41), new DesignItem(R.drawable.pd_thumb42),
            new DesignItem(R.drawable.pd_thumb43), new DesignItem(R.drawable.pd_thumb44), new DesignItem(R.drawable.pd_thumb45),
            new DesignItem(R.drawable.pd_thumb46), new DesignItem(R.drawable.pd_thumb47), new DesignItem(R.drawable.pd_thumb48),
            new DesignItem(R.drawable.pd_thumb49), new DesignItem(R.drawable.pd_thumb50), new DesignItem(R.drawable.pd_thumb51),
            new DesignItem(R.drawable.pd_thumb52), new DesignItem(R.drawable.pd_thumb53), new DesignItem(R.drawable.pd_thumb54),
            new DesignItem(R.drawable.pd_thumb55), new DesignItem(R.drawable.pd_thumb56), new DesignItem(R.drawable.pd_thumb57),
            new DesignItem(R.drawable.pd_thumb58), new DesignItem(R.drawable.pd_thumb59), new DesignItem(R.drawable.pd_thumb60),
            new DesignItem(R.drawable.pd_thumb61), new DesignItem(R.drawable.pd_thumb62), new DesignItem(R.drawable.pd_thumb63),
            new DesignItem(R.drawable.pd_thumb64), new DesignItem(R.drawable.pd_thumb65), new DesignItem(R.drawable.pd_thumb66),
            new DesignItem(R.drawable.pd_thumb67), new DesignItem(R.drawable.pd_thumb68), new DesignItem(R.drawable.pd_thumb69),
            new DesignItem(R.drawable.pd_thumb70), new DesignItem(R.drawable.pd_thumb71), new DesignItem(R.drawable.pd_thumb72),
            new DesignItem(R.drawable.pd_thumb73), new DesignItem(R.drawable.pd_thumb74), new DesignItem(R.drawable.pd_thumb75),
            new DesignItem(R.drawable.pd_thumb76), new DesignItem(R.drawable.pd_thumb77), new DesignItem(R.drawable.pd_thumb78),
            new DesignItem(R.drawable.pd_thumb79), new DesignItem(R.drawable.pd_thumb80), new DesignItem(R.drawable.pd_thumb81),
            new DesignItem(R.drawable.pd_thumb82), new DesignItem(R.drawable.pd_thumb83), new DesignItem(R.drawable.pd_thumb84),
            new DesignItem(R.drawable.pd_thumb85), new DesignItem(R.drawable.pd_thumb86), new DesignItem(R.drawable.pd_thumb87),
            new DesignItem(R.drawable.pd_thumb88), new DesignItem(R.drawable.pd_thumb89), new DesignItem(R.drawable.pd_thumb90),
            new DesignItem(R.drawable.pd_thumb91), new DesignItem(R.drawable.pd_thumb92), new DesignItem(R.drawable.pd_thumb93),
            new DesignItem(R.drawable.pd_thumb94), new DesignItem(R.drawable.pd_thumb95), new DesignItem(R.drawable.pd_thumb96),
            new DesignItem(R.drawable.pd_thumb97), new DesignItem(R.drawable.pd_thumb98), new DesignItem(R.drawable.pd_thumb99),
            new DesignItem(R.drawable.pd_thumb100)};

    /**
     * True only when there is an active network that is connected or connecting; it decides the
     * banner visibility once in onCreate.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * The ad object sees the press first, then the activity closes as usual. The imgBack view
     * routes through this method, so both paths behave the same.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pd_activity_design);
        LinearLayout linearLayout = findViewById(R.id.baannnerbottom);
        // The banner container is hidden when there is no network at creation time and is not
        // updated afterwards.
        if (isNetworkAvailable()){
            linearLayout.setVisibility(View.VISIBLE);
        }else {
            linearLayout.setVisibility(View.GONE);
        }
        // Calls onBackPressed rather than finish, so the ad object is notified for this button
        // too.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        designAdapter = new DesignAdapter(thumbnailImages);

        // Three thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(designAdapter);

        // Tap positions come from the grid's adapter positions, which are zero-based indexes into
        // the arrays above.
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                Log.e("@@@@@", position + "");
                // Zero-based positions, so these are the 11th, 41st and 81st cells; every other
                // position skips the ad.
                if (position == 10 || position == 40 || position == 80) {
                    // Set before the ad is requested, so the value is already in place when either
                    // callback below starts the display screen.
                    selectedIndex = position;
                    // Both adHidden and adNotDisplayed start the display screen, so it opens
                    // whether or not the ad shows. adDisplayed and adClicked do nothing, so the
                    // screen waits until the ad is closed.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            startActivity(new Intent(getApplicationContext(), Pd_DisplayActivity.class));
                        }

                        @Override
                        public void adDisplayed(Ad ad) {

                        }

                        @Override
                        public void adClicked(Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            startActivity(new Intent(getApplicationContext(), Pd_DisplayActivity.class));
                        }
                    });
                }else {

                    // Non-ad path: store the position and open the display screen at once.
                    selectedIndex = position;
                    startActivity(new Intent(getApplicationContext(), Pd_DisplayActivity.class));
                }
            }
        }));

    }

    /**
     * Forwards pause to the ad object after the platform pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    /**
     * Forwards resume to the ad object after the platform resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    /**
     * Turns raw touches on the grid into item taps without consuming them. The gesture detector
     * reports true from onSingleTapUp only, so onTouchEvent returns true on the up event that ends
     * a single tap, and not on scrolls or flings.
     */
    public static class RecyclerTapListener implements RecyclerView.OnItemTouchListener {

        public OnItemTapListener listener;
        public GestureDetector gestureDetector;

        public RecyclerTapListener(Context context, OnItemTapListener listener) {
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // The child under the event's coordinates. On the up event of a tap this is the cell
            // under the finger when it lifts.
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event goes to the detector, but only a completed tap over a child with a
            // listener set reaches onItemTap.
            if (childView != null && listener != null && gestureDetector.onTouchEvent(e))
                listener.onItemTap(childView, rv.getChildAdapterPosition(childView));

            // Always false, so the grid keeps scrolling and its cells keep receiving their events;
            // the listener is only notified.
            return false;
        }

        /**
         * Left empty: a child asking the grid not to intercept does not affect tap detection here.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

        /**
         * RecyclerView calls this only after onInterceptTouchEvent returns true, which never
         * happens here, so it can stay empty.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        /**
         * Receives the tapped child view and its adapter position.
         */
        public interface OnItemTapListener {
            void onItemTap(View v, int position);
        }
    }

}

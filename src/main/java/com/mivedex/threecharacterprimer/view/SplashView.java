/*
 * Shows a loading progress bar and closes the splash only when both a three-second minimum
 * showtime and the loading have finished: whichever of minShowtimeDone or updateProgress(99999)
 * happens second calls onSplashOver. onDisplay resets both flags and restarts the timer. On a CPU
 * whose /proc/cpuinfo mentions ARMv6, it also hides the main view's animation until onGone shows
 * it again. The views are built lazily by onUpdateInterface and rebuilt after an orientation
 * change.
 */
package com.mivedex.threecharacterprimer.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivedex.framework.AndroidUtil;
import com.mivedex.framework.BaseView;
import com.mivedex.threecharacterprimer.MainApplication;
import com.mivedex.threecharacterprimer.R;

public class SplashView extends RelativeLayout implements BaseView {

    public static final String TAG = "SplashView";
    public static final MainApplication mApplication = MainApplication.mInstance;
    /**
     * The field is static, so onGone checks the same value that onDisplay read.
     */
    private static String cpuInfo;

    // Splash only

    private ProgressBar pgbLoading;

    // End Splash only

    private boolean mIsMinShowtimeDone = false;
    private boolean mIsLoadingDone = false;
    private CountDownTimer mMinShowtimeTimer;

    boolean isInitialized = false;

    public SplashView() {
        super(MainApplication.mActivity);
    }

    /**
     * Example: if loading ends at 1.2 s, mIsLoadingDone is already set when the timer fires here
     * at 3 s, so the splash ends now. If loading ends at 5 s instead, this only sets the flag and
     * updateProgress ends the splash.
     */
    private void minShowtimeDone() {
        this.mIsMinShowtimeDone = true;

        if (this.mIsLoadingDone) {
            mApplication.onSplashOver();
        }
    }

    public void updateProgress(int loadingProgress) {

        // Splash only

        if (this.pgbLoading != null) {
            this.pgbLoading.setProgress(loadingProgress);
        }

        // End Splash only

        if (loadingProgress == 99999) {
            mIsLoadingDone = true;
            if (mIsMinShowtimeDone) {
                mApplication.onSplashOver();
            }
        }
    }

    @Override
    public void onInitialized() {
        LayoutInflater inflater = (LayoutInflater) MainApplication.mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.splash, this);
        this.pgbLoading = (ProgressBar) this.findViewById(R.id.pgbLoading);
        // The bar's maximum is the primer's fixed line count.
        this.pgbLoading.setMax(MainApplication.TOTAL_LINE);
        this.isInitialized = true;
    }

    @Override
    public void onUpdateInterface() {
        if (!this.isInitialized) {
            this.onInitialized();
        }
        this.updateProgress(MainApplication.loadedLineQuantity);
    }

    @Override
    public void onDisplay() {
        cpuInfo = AndroidUtil.executeCommand("cat", "/proc/cpuinfo");
        if (cpuInfo != null && cpuInfo.contains("ARMv6")) {
            MainApplication.mMainView.hideAnimation();
        }
        // Both flags are reset so that a repeated showing waits for a fresh timer and a fresh
        // completion signal.
        this.mIsMinShowtimeDone = false;
        this.mIsLoadingDone = false;
        // Fires once after 3000 ms; the one-second ticks are ignored. An earlier timer is
        // cancelled, so it cannot end this showing early.
        this.onRelease();
        this.mMinShowtimeTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                minShowtimeDone();
            }
        }.start();
    }

    @Override
    public void onGone() {
        if (cpuInfo != null && cpuInfo.contains("ARMv6")) {
            MainApplication.mMainView.showAnimation();
        }
    }

    @Override
    public void onRelease() {
        if (this.mMinShowtimeTimer != null) {
            this.mMinShowtimeTimer.cancel();
        }
    }

    @Override
    public void onOrientationChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the rebuild runs after the change; clearing the children and the flag
                // makes onUpdateInterface inflate the layout again and reapply the loaded-line
                // count.
                removeAllViews();
                isInitialized = false;
                onUpdateInterface();
            }
        });
    }

    @Override
    public boolean isSidebarVisible() {
        return false;
    }

}

/*
 * A RelativeLayout that inflates the animated_cloud layout into itself and, in its constructor,
 * starts the sliding_cloud_40s animation on its cloud image, so the motion begins as soon as the
 * view is created from code or XML.
 */
package com.mivedex.threecharacterprimer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivedex.threecharacterprimer.R;

public class AnimatedCloudView extends RelativeLayout {

    public static final String TAG = "AnimatedCloudView";

    ImageView imgCloud1;

    /**
     * The shorter constructors chain to the three-argument one, so every creation path inflates
     * the layout and starts the animation.
     */
    public AnimatedCloudView(Context context) {
        this(context, null);
    }

    public AnimatedCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.animated_cloud, this);

        imgCloud1 = (ImageView) findViewById(R.id.imgCloud1);
        Animation cloud1Animation = AnimationUtils.loadAnimation(context, R.anim.sliding_cloud_40s);
        imgCloud1.startAnimation(cloud1Animation);
    }

}

/*
 * A RelativeLayout that inflates the animated_flower layout into itself and, in its constructor,
 * starts a separate dropping animation on each of three flower images. The one- and two-argument
 * constructors chain to the three-argument one, so creation from code or XML behaves the same.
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

public class AnimatedFlowerView extends RelativeLayout {

    public static final String TAG = "AnimatedFlowerView";

    ImageView imgFlower1;
    ImageView imgFlower2;
    ImageView imgFlower3;

    public AnimatedFlowerView(Context context) {
        this(context, null);
    }

    public AnimatedFlowerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedFlowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root adds the layout's children here, which is why
        // findViewById on this view finds the images.
        inflater.inflate(R.layout.animated_flower, this);

        // Each image gets its own animation resource (a, b, c), so the three flowers move
        // independently rather than in lockstep.
        imgFlower1 = (ImageView) findViewById(R.id.imgFlower1);
        Animation flower1Animation = AnimationUtils.loadAnimation(context, R.anim.dropping_flower_a);
        imgFlower1.startAnimation(flower1Animation);

        imgFlower2 = (ImageView) findViewById(R.id.imgFlower2);
        Animation flower2Animation = AnimationUtils.loadAnimation(context, R.anim.dropping_flower_b);
        imgFlower2.startAnimation(flower2Animation);

        imgFlower3 = (ImageView) findViewById(R.id.imgFlower3);
        Animation flower3Animation = AnimationUtils.loadAnimation(context, R.anim.dropping_flower_c);
        imgFlower3.startAnimation(flower3Animation);
    }

}

/*
 * Shows a star count and bursts star particles from the star icon when the count rises.
 * setTextStarNum turns an absolute total into an increase and passes it to addStars. addStars caps
 * the particle count at 20, updates the text and calls spawnStars, with pendingStars carrying the
 * burst size between them. The first spawn request is swallowed by firstShow, so the first count
 * shown never animates.
 */
package com.ixraren.xuetuan.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;
import com.ixraren.xuetuan.R;

import java.util.Random;

/**
 * Star counter that plays a star burst when stars are added.
 */
public class StarView extends FrameLayout {

    private WindowManager windowManager;
    private ImageView starIcon;
    private ImageView heartIcon;
    private TextView starNumText;

    private int starNum = 0;
    private final int defaultCount = 10;
    private final int maxCount = 20;
    private final int spareCount = 3;

    /**
     * Burst size for the next spawnStars call. The constructors set it to defaultCount, and every
     * setTextStarNum and addStars call overwrites it.
     */
    private int pendingStars;
    private boolean showLoves = true;
    private boolean firstShow = true;

    public StarView(Context context) {
        super(context);
        pendingStars = defaultCount;
        init(context);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pendingStars = defaultCount;
        init(context);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pendingStars = defaultCount;
        init(context);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        pendingStars = defaultCount;
        init(context);
    }

    private Context context;

    private void init(Context context) {
        inflate(context, R.layout.widget_course_star, this);
        this.context = context;
        starIcon = (ImageView) findViewById(R.id.img_course_star);
        starNumText = (TextView) findViewById(R.id.txt_star_num);
    }

    /**
     * Takes an absolute total: with starNum 5 and star 8, an increase of 3 is stored and the text
     * shows 8. A total at or below the current one leaves starNum and the text unchanged.
     */
    public void setTextStarNum(int star) {
        pendingStars = star - starNum;
        if (pendingStars > 0) {
            starNum = star;
            addStars(pendingStars, false);
        }
    }

    public void playScaleAnimation() {
        // The icon grows to 1.6 times its size over 200 ms. A second scale of 0.625, starting at
        // 200 ms, returns it to 1.6 × 0.625 = 1.0. fillAfter keeps the final state, and the icon
        // switches to the red star.
        AnimationSet animset = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.6f, 1f, 1.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1f, 0.625f, 1f, 0.625f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation2.setDuration(200);
        scaleAnimation2.setStartOffset(200);
        animset.addAnimation(scaleAnimation);
        animset.addAnimation(scaleAnimation2);
        animset.setFillAfter(true);
        starIcon.setImageResource(R.drawable.star_red);
        starIcon.startAnimation(animset);
    }

    /**
     * With addStar true the increase is added to starNum; with false the caller has already set
     * starNum. The cap also limits the added amount, so addStars(50, true) adds only 20. Zero or
     * negative input returns before the text is touched.
     */
    public void addStars(int star, boolean addStar) {
        pendingStars = star;
        if (pendingStars > maxCount) {
            pendingStars = maxCount;
        } else if (pendingStars <= 0) {
            return;
        }
        if (addStar) {
            starNum += pendingStars;
        }
        starNumText.setText(String.valueOf(starNum));
        spawnStars();
    }

    public void setShowLoves(boolean show) {
        this.showLoves = show;
    }

    // Emits star particles from the star icon; the first call only clears the first-show flag.
    private void spawnStars() {
        // Skips on API level 11 or lower, when loves are off, or on the first request. Every skip
        // clears firstShow, so after one skip the next allowed request does emit.
        if (Build.VERSION.SDK_INT <= 11 || !showLoves || firstShow) {
            firstShow = false;
            return;
        }
        // Each pending star becomes its own one-particle system, randomly blue or red, with a 5000
        // ms lifetime, emitted from the star icon. The context must be an Activity for the cast to
        // succeed.
        Random random = new Random();
        for (int i = 0; i < pendingStars; i++) {
            int drwId = random.nextInt(2) == 1 ? R.drawable.star_blue
                    : R.drawable.star_red;
            new ParticleSystem((Activity) context, 1, drwId, 5000)
                    .setSpeedByComponentsRange(-0.01f, 0.01f, -0.01f, 0.002f)
                    .b(0.7f, 1.3f)
                    .b(0.000000002f, 0.000000003f, 0, 0)
                    .a(0.025f, 0.06f, 350 - 90, 270 + 10)
                    .a(2000)
                    .addModifier(new ScaleModifier(0.5f, 1f, 0, 500))
                    .b(starIcon, 1);

        }
    }

    /**
     * Zeroes the count and the text but leaves firstShow and pendingStars alone. The next
     * setTextStarNum therefore treats the whole total as an increase.
     */
    public void reset() {
        starNum = 0;
        starNumText.setText(String.valueOf(starNum));
    }

}

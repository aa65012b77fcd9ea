/*
 * Plays one of twelve canned Leonids particle effects on the given activity, picked at random on
 * each call. Most branches emit from the view with id view_center, and a few use edge emitter
 * views instead. Each call builds new ParticleSystem objects and configures them in one chain, and
 * nothing is kept between calls.
 */
package com.ixraren.xuetuan.effect;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.ixraren.xuetuan.R;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.Random;

public class ConfettiEffects {
    public static void showRandomConfetti(Activity context, ParticleSystem confetti1, ParticleSystem confetti2) {
        // Looked up once and used by every centre-based branch; cases 1 and 2 look up their own
        // emitter views instead.
        View center = context.findViewById(R.id.view_center);
        // Seeded from the wall clock, so two calls in the same millisecond pick the same branch.
        Random randomNumbers = new Random(System.currentTimeMillis());
        // Math.abs keeps the value non-negative except for Integer.MIN_VALUE, whose absolute value
        // is itself; its remainder is -8, which lands in the default branch and shows nothing.
        // Every other value gives 0 to 11, one per case.
        switch (Math.abs(randomNumbers.nextInt()) % 12) {
            case 0:
                // The Leonids constructor caps this system at 100 live particles and gives each a
                // 5000 ms lifetime.
                ParticleSystem confettiSource = new ParticleSystem(context, 100, R.drawable.animated_confetti, 5000L);
                confettiSource.a(0.1F, 0.25F);
                confettiSource.c(90.0F, 180.0F);
                confettiSource.a(0, 360);
                confettiSource.b(center, 100);
                return;
            case 1:
                // Two mirrored systems, on the top-right and top-left emitters, each capped at 80
                // particles with a 10 s lifetime; they differ only in drawable, emitter view and
                // the 180 versus 0 integers in their first call.
                new ParticleSystem(context, 80, R.drawable.confeti2, 10000L).a(0.0F, 0.1F, 180, 180).b(144.0F).a(0.000017F, 90).a(context.findViewById(R.id.emiter_top_right), 8);
                new ParticleSystem(context, 80, R.drawable.confeti3, 10000L).a(0.0F, 0.1F, 0, 0).b(144.0F).a(0.000017F, 90).a(context.findViewById(R.id.emiter_top_left), 8);
                return;
            case 2:
                // Only 4 dust particles with a 3 s lifetime; AlphaModifier fades each from 255 to
                // 0 between 1000 ms and 3000 ms of its life, and ScaleModifier grows it from half
                // to double size over the first 1000 ms.
                new ParticleSystem(context, 4, R.drawable.dust, 3000L).a(-0.025F, 0.025F, -0.06F, -0.08F).a(0.00001F, 30).a(0, 360).a(new AlphaModifier(255, 0, 1000L, 3000L)).a(new ScaleModifier(0.5F, 2.0F, 0L, 1000L)).b(context.findViewById(R.id.emiter_bottom), 4);
                return;
            case 3:
                // The fifth constructor argument is the id of the parent view the particles are
                // drawn into, here background_hook rather than the activity's content view.
                ParticleSystem BurstBackgroundConfettiSource2 = new ParticleSystem(context, 50, R.drawable.star_pink, 1000L, R.id.background_hook);
                BurstBackgroundConfettiSource2.a(0.1F, 0.25F);
                BurstBackgroundConfettiSource2.a(center, 100);
                return;
            case 4:
                // Cases 4 and 6 configure identical systems and differ only in the final call,
                // which case 6 makes with an extra 2000.
                ParticleSystem BurstBackgroundConfettiSource3 = new ParticleSystem(context, 100, R.drawable.star_pink, 1000L);
                BurstBackgroundConfettiSource3.b(0.7F, 1.3F);
                BurstBackgroundConfettiSource3.a(0.07F, 0.16F, 0, 180);
                BurstBackgroundConfettiSource3.c(90.0F, 180.0F);
                BurstBackgroundConfettiSource3.a(0.00013F, 90);
                BurstBackgroundConfettiSource3.a(200L, new AccelerateInterpolator());
                BurstBackgroundConfettiSource3.a(center, 100);
                return;
            case 5:
                ParticleSystem BurstBackgroundConfettiSource1 = new ParticleSystem(context, 50, R.drawable.star_pink, 1000L);
                BurstBackgroundConfettiSource1.a(0.1F, 0.25F);
                BurstBackgroundConfettiSource1.a(center, 100);
                return;
            case 6:
                ParticleSystem BurstBackgroundConfettiSource4 = new ParticleSystem(context, 100, R.drawable.star_pink, 1000L);
                BurstBackgroundConfettiSource4.b(0.7F, 1.3F);
                BurstBackgroundConfettiSource4.a(0.07F, 0.16F, 0, 180);
                BurstBackgroundConfettiSource4.c(90.0F, 180.0F);
                BurstBackgroundConfettiSource4.a(0.00013F, 90);
                BurstBackgroundConfettiSource4.a(200L, new AccelerateInterpolator());
                BurstBackgroundConfettiSource4.a(center, 100, 2000);
                return;
            case 7:
                new ParticleSystem(context, 100, R.drawable.star_pink, 3000L).a(0.00013F, 90).a(0.0F, 0.0F, 0.05F, 0.1F).a(200L, new AccelerateInterpolator()).b(center, 80, 30);
                return;
            case 8:
                // Case 8 starts two systems with the same settings from the centre view, one pink
                // and one white, so both colours appear together.
                ParticleSystem BurstBackgroundConfettiSource6 = new ParticleSystem(context, 100, R.drawable.star_pink, 800L);
                BurstBackgroundConfettiSource6.b(0.7F, 1.3F);
                BurstBackgroundConfettiSource6.a(0.1F, 0.25F);
                BurstBackgroundConfettiSource6.c(90.0F, 180.0F);
                BurstBackgroundConfettiSource6.a(200L, new AccelerateInterpolator());
                BurstBackgroundConfettiSource6.b(center, 70);

                ParticleSystem BurstWhiteConfettiSource6 = new ParticleSystem(context, 100, R.drawable.star_white, 800L);
                BurstWhiteConfettiSource6.b(0.7F, 1.3F);
                BurstWhiteConfettiSource6.a(0.1F, 0.25F);
                BurstWhiteConfettiSource6.c(90.0F, 180.0F);
                BurstWhiteConfettiSource6.a(200L, new AccelerateInterpolator());
                BurstWhiteConfettiSource6.b(center, 70);
                return;
            case 9:
                // Matches the pink half of case 8 plus one extra (0.0001F, 90) call, with 100
                // instead of 70 in the final call.
                ParticleSystem BurstBackgroundConfettiSource5 = new ParticleSystem(context, 100, R.drawable.star_pink, 800L);
                BurstBackgroundConfettiSource5.b(0.7F, 1.3F);
                BurstBackgroundConfettiSource5.a(0.1F, 0.25F);
                BurstBackgroundConfettiSource5.a(0.0001F, 90);
                BurstBackgroundConfettiSource5.c(90.0F, 180.0F);
                BurstBackgroundConfettiSource5.a(200L, new AccelerateInterpolator());
                BurstBackgroundConfettiSource5.b(center, 100);
                return;
            case 10:
                ParticleSystem BurstBackgroundConfettiSource7 = new ParticleSystem(context, 100, R.drawable.star_pink, 800L);
                BurstBackgroundConfettiSource7.a(0.1F, 0.25F);
                BurstBackgroundConfettiSource7.b(center, 100);
                return;
            case 11:
                // At most 10 star particles living 3 s each; ScaleModifier grows each from zero to
                // 1.5 times its size over the first 1500 ms.
                new ParticleSystem(context, 10, R.drawable.star, 3000L).a(-0.1F, 0.1F, -0.1F, 0.02F).a(0.000003F, 90).a(0, 360).b(120.0F).a(2000L).a(new ScaleModifier(0.0F, 1.5F, 0L, 1500L)).b(center, 10);
                return;
            default:
                return;
        }
    }
}

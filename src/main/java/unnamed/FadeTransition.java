/*
 * Fades views in and out during androidx transitions by animating a separate transition alpha
 * through ViewUtils rather than the view's normal alpha. captureStartValues records the current
 * transition alpha, and onAppear and onDisappear choose start and end values from it.
 * createFadeAnimator then builds an ObjectAnimator on ViewUtils.TRANSLATION_ALPHA. A listener on
 * each animator switches overlapping views to a hardware layer while it runs, and a listener on
 * the transition resets the alpha to 1 and clears the saved non-transition alpha when the whole
 * transition ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

public class FadeTransition extends Visibility {

    /**
     * mLayerTypeChanged records whether this listener turned on the hardware layer itself, so
     * onAnimationEnd undoes only its own change and leaves alone a layer type the view already
     * had.
     */
    public static class FadeAnimatorListener extends AnimatorListenerAdapter {
        public final View mView;
        public boolean mLayerTypeChanged = false;

        public FadeAnimatorListener(View view) {
            mView = view;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            if (ViewCompat.hasOverlappingRendering(mView) && mView.getLayerType() == View.LAYER_TYPE_NONE) {
                mLayerTypeChanged = true;
                mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            ViewUtils.setTransitionAlpha(mView, 1);
            if (mLayerTypeChanged) {
                mView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    private static final String PROPNAME_TRANSITION_ALPHA = "android:fade:transitionAlpha";
    public FadeTransition(int fadingMode) {
        setMode(fadingMode);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        super.captureStartValues(transitionValues);
        transitionValues.values.put(PROPNAME_TRANSITION_ALPHA, ViewUtils.getTransitionAlpha(transitionValues.view));
    }

    /**
     * Returns the alpha stored by captureStartValues, or fallbackValue when there are no start
     * values or no alpha entry; e.g. null startValues with fallback 0 gives 0.
     */
    public static float getStartAlpha(TransitionValues startValues , float fallbackValue) {
        float startAlpha = fallbackValue;
        if (startValues != null) {
            Float startAlphaFloat = (Float) startValues.values.get(PROPNAME_TRANSITION_ALPHA);
            if (startAlphaFloat != null) {
                startAlpha = startAlphaFloat;
            }
        }
        return startAlpha;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        float startAlpha = getStartAlpha(startValues, 0);
        float endAlpha = 1;
        // A captured alpha of 1 would give a 1-to-1 animation, which createFadeAnimator turns into
        // null, so an appearing view starts from 0 instead; e.g. captured 1 animates 0 to 1.
        if (startAlpha == 1) {
            startAlpha = 0;
        }
        return createFadeAnimator(view, startAlpha, endAlpha);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        // Paired with clearNonTransitionAlpha in the end-of-transition listener that
        // createFadeAnimator registers.
        ViewUtils.saveNonTransitionAlpha(view);
        float startAlpha = getStartAlpha(startValues, 1);
        return createFadeAnimator(view, startAlpha, 0);
    }

    public final Animator createFadeAnimator(final View view, float startAlpha, float endAlpha) {
        // Equal start and end leave nothing to animate, and returning null tells the transition
        // there is no animator for this view.
        if (startAlpha == endAlpha) {
            return null;
        }
        // The start value is set first because ofFloat gets only the end value and reads its
        // starting value from the property's getter.
        ViewUtils.setTransitionAlpha(view, startAlpha);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, ViewUtils.TRANSLATION_ALPHA, endAlpha);
        FadeAnimatorListener listener = new FadeAnimatorListener(view);
        animator.addListener(listener);
        // Added to the transition itself once for each animator created; each copy removes itself
        // after it runs, so listeners don't pile up over repeated runs.
        addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                ViewUtils.setTransitionAlpha(view, 1);
                ViewUtils.clearNonTransitionAlpha(view);
                transition.removeListener(this);
            }
        });
        return animator;
    }
}

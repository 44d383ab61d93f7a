/*
 * A LinearLayout card that expands and collapses with a height animation. The two- and
 * three-argument constructors read the ExpandableCardView attributes and inflate
 * expandable_cardview into this view. onFinishInflate then wires the title, the icon, an optional
 * inner layout through a ViewStub, and the toggle listener. expand measures the card's full
 * content height and animates toward it from the current height, while collapse animates back to
 * the height recorded at the last expand. The arrow rotates 180 degrees in step, and the listener
 * is told when an animation ends.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import com.peldeza.PeldeZaMobile.R;

import androidx.core.content.ContextCompat;

public class ExpandableCardView extends LinearLayout
{
    /**
     * Recycled at the end of readAttributes; every value it holds is copied into fields first.
     */
    public TypedArray typedArray;
    public TextView titleView;
    public String title;
    public Drawable icon;
    public ImageView arrowView;
    public View innerView;
    public CardView cardView;
    /**
     * -1 means no inner layout, so the ViewStub is left uninflated.
     */
    @LayoutRes
    public int innerViewLayoutId;
    public boolean clickToToggle;
    /**
     * Animation length in milliseconds; the attribute overrides the 350 default.
     */
    public long animDuration = 350;
    /**
     * Card height captured by expand when no animation is running; collapse animates back to it.
     */
    public int collapsedHeight;
    /**
     * Updated when an animation starts, not when it ends, so isExpanded reports the target state
     * during animation.
     */
    public boolean expanded;
    /**
     * Together with animatingCollapse, these flags are cleared in the animation's final frame;
     * isAnimating reads both.
     */
    public boolean animatingExpand;
    public boolean animatingCollapse;
    public boolean expandOnInflate;
    public ViewGroup innerViewContainer;
    public boolean hideTitle;
    public OnExpandedListener expandedListener;

    /**
     * Decides from the expanded flag, so a tap during an animation reverses toward the other
     * state.
     */
    public final OnClickListener toggleClickListener = view -> {

        if (isExpanded())
            collapse();
        else
            expand();
    };

    @FunctionalInterface
    public interface OnExpandedListener
    {
        /**
         * Receives the inner card view, not this layout.
         */
        void onExpandedChanged( View view,  boolean expanded);
    }

    public void setOnExpandedListener(OnExpandedListener onExpandedListener)
    {
        expandedListener = onExpandedListener;
    }

    public long getAnimDuration()
    {
        return animDuration;
    }

    public void setAnimDuration( long animDuration)
    {
        this.animDuration = animDuration;
    }

    /**
     * Reads no attributes and inflates nothing, so the card's child views are not created by this
     * constructor.
     */
    @SuppressWarnings("unused")
    public ExpandableCardView( Context context)
    {
        super(context);
    }

    public ExpandableCardView( Context context,  AttributeSet attrs)
    {

        super(context, attrs);
        readAttributes(context, attrs);
        inflateLayout(context);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public ExpandableCardView( Context context,  AttributeSet attrs,  int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        inflateLayout(context);
    }

    public final void readAttributes( Context context,  AttributeSet attrs)
    {
        // The indices follow the order of the R.styleable.ExpandableCardView array. The
        // animation duration defaults to 350 ms.
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableCardView);
        // Indices follow the order of the R.styleable.ExpandableCardView array.
        title = typedArray.getString(6);
        icon = typedArray.getDrawable(3);
        innerViewLayoutId = typedArray.getResourceId(4, -1);
        clickToToggle = typedArray.getBoolean(1, false);
        animDuration = typedArray.getInteger(0, 350);
        expandOnInflate = typedArray.getBoolean(5, false);
        hideTitle = typedArray.getBoolean(2, false);
        typedArray.recycle();
    }

    public final void inflateLayout( final Context context)
    {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view as its root, so later findViewById calls find
        // its children.
        inflater.inflate(R.layout.expandable_cardview, this);
    }

    private void setInnerView(@LayoutRes int layoutId)
    {
        // ViewStub.inflate replaces the stub with the given layout and can run only once for a
        // stub; here it runs from onFinishInflate.
        final ViewStub viewStub = findViewById(R.id.viewStub);
        viewStub.setLayoutResource(layoutId);
        innerView = viewStub.inflate();
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        arrowView = findViewById(R.id.arrow);
        titleView = findViewById(com.google.firebase.R.id.title);
        // An empty or missing title attribute leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

        if(hideTitle)
            titleView.setVisibility(View.GONE);

        if (icon != null)
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        cardView = findViewById(R.id.card);


        if (innerViewLayoutId != -1)
            setInnerView(innerViewLayoutId);
        innerViewContainer = findViewById(R.id.viewContainer);

        // Duration is set to zero so the initial expand lands immediately. It is restored
        // afterwards, because animateHeight has already read the duration when it built the
        // animation.
        if (expandOnInflate) {
            final long savedDuration = animDuration;
            setAnimDuration(0L);
            expand();
            setAnimDuration(savedDuration);
        }

        // Both the card and the arrow toggle, so a tap on either one works.
        if (clickToToggle)
        {
            cardView.setOnClickListener(toggleClickListener);
            arrowView.setOnClickListener(toggleClickListener);
        }
    }

    /**
     * Also assigns the listener to the arrow, replacing any toggle listener that onFinishInflate
     * set there.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        if (arrowView != null)
            arrowView.setOnClickListener(listener);

        super.setOnClickListener(listener);
    }

    /**
     * Before onFinishInflate, titleView is null, so the call changes neither the view nor the
     * stored icon.
     */
    public void setIcon( Drawable icon)
    {
        if (titleView!=null) {
            this.icon = icon;
            titleView.setCompoundDrawablesWithIntrinsicBounds(this.icon, null, null, null);
        }
    }

    public View getInnerView()
    {
        return innerView;
    }

    public void setIcon(@DrawableRes int iconRes)
    {
        if(titleView!=null) {
            final Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
            this.icon = icon;
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    public void setTitle(@StringRes int titleRes)
    {
        if(titleView!=null)
            titleView.setText(titleRes);
    }

    public void setTitle(String title)
    {
        if(titleView!=null)
            titleView.setText(title);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void collapse()
    {
        // Uses the height from the most recent measure; for example, 400 measured against 120
        // collapsed animates down by 280. Nothing happens when they are equal.
        final int currentHeight = cardView.getMeasuredHeight();
        final int distanceToCollapse = currentHeight - collapsedHeight;

        if (distanceToCollapse != 0)
            animateHeight(currentHeight, distanceToCollapse, 0);
    }

    public void expand()
    {
        // An expand that starts mid-animation keeps the earlier collapsed height instead of
        // recording an in-between height.
        final int collapsedHeight = cardView.getHeight();
        if (!isAnimating())
            this.collapsedHeight = collapsedHeight;

        // Exact current width with unspecified height yields the height the content needs when
        // fully shown.
        cardView.measure(View.MeasureSpec.makeMeasureSpec(cardView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // For example, 120 now and 400 measured gives an upward animation of 280.
        final int distanceToExpand = cardView.getMeasuredHeight() - collapsedHeight;
        if (distanceToExpand != 0)
            animateHeight(collapsedHeight, distanceToExpand, 1);
    }

    public final boolean isAnimating() {
        return animatingExpand || animatingCollapse;
    }

    public final void animateHeight( final int heightWhenStart,
                                final int distanceToExpandOrCollapse, final int direction) {

        // Direction 1 expands and 0 collapses.
        final boolean shouldExpand = direction == 1;

        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame clears both flags and reports the finished state to the
                // listener.
                if (interpolatedTime == 1) {
                    animatingExpand = false;
                    animatingCollapse = false;
                    if (expandedListener != null) {
                        if (shouldExpand)
                            expandedListener.onExpandedChanged(cardView, true);
                        else
                            expandedListener.onExpandedChanged(cardView, false);
                    }
                }

                // Linear interpolation, for example start 120 and distance 280 at time 0.5 give
                // 260 when expanding, and start 400 gives 260 when collapsing.
                cardView.getLayoutParams().height = (int) (shouldExpand ? heightWhenStart + distanceToExpandOrCollapse * interpolatedTime : heightWhenStart - distanceToExpandOrCollapse * interpolatedTime);
                // Requests layout so the height written above takes effect on this frame.
                cardView.findViewById(R.id.viewContainer).requestLayout();
                innerViewContainer.getLayoutParams().height = (int) (shouldExpand ? heightWhenStart + distanceToExpandOrCollapse * interpolatedTime : heightWhenStart - distanceToExpandOrCollapse * interpolatedTime);
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        RotateAnimation rotate;
        if (shouldExpand)
            rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        else
            rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the arrow at its final angle when the rotation ends.
        rotate.setFillAfter(true);
        rotate.setDuration(animDuration);
        animation.setDuration(animDuration);
        // The flags are set before the animations start, so isAnimating is true from the first
        // frame.
        animatingExpand = shouldExpand;
        animatingCollapse = direction == 0;
        this.startAnimation(animation);
        arrowView.startAnimation(rotate);
        expanded = shouldExpand;
    }
}

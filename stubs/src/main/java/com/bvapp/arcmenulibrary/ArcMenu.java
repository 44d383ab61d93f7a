/*
 * Stand-in for com.bvapp.arcmenulibrary.ArcMenu of the bvapp ArcMenu library, which no registry
 * serves. Written from the app's calls (NavigationDrawerPresenter) and layout
 * (view_dashboard_activity), not from the library's source: a main round button in the corner that
 * opens and closes a fan of item buttons along a quarter arc.
 */
package com.bvapp.arcmenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.bvapp.arcmenulibrary.widget.FloatingActionButton;
import com.peldeza.PeldeZaMobile.R;

import java.util.ArrayList;
import java.util.List;

public class ArcMenu extends FrameLayout {

    private final FloatingActionButton mainButton;
    private final List<View> items = new ArrayList<>();
    private boolean open;
    private boolean showTooltip = true;
    private int closedIcon, openedIcon;
    private int childSize;
    private int showDuration = 300, hideDuration = 300;
    private int showAnim, hideAnim, showInterpolator, hideInterpolator;
    private View.OnClickListener menuClickListener;

    public ArcMenu(Context context) {
        this(context, null);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainButton = new FloatingActionButton(context);
        mainButton.setId(R.id.fabArcMenu);
        mainButton.setOnClickListener(v -> {
            // The menu's own listener sees the state before the toggle.
            if (menuClickListener != null) menuClickListener.onClick(this);
            toggleMenu();
        });
        addView(mainButton);
        childSize = new FloatingActionButton(context).getIntrinsicHeight();
    }

    /** Sets the listener called when the main button is clicked, before the menu opens or closes. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
    }

    public void showTooltip(boolean show) {
        showTooltip = show;
    }

    /** Durations in ms, then the library's animation and interpolator codes for opening and closing. */
    public void setAnim(int showDuration, int hideDuration, int showAnim, int hideAnim,
                        int showInterpolator, int hideInterpolator) {
        this.showDuration = showDuration;
        this.hideDuration = hideDuration;
        this.showAnim = showAnim;
        this.hideAnim = hideAnim;
        this.showInterpolator = showInterpolator;
        this.hideInterpolator = hideInterpolator;
    }

    /** The main button's icon while the menu is closed and while it is open. */
    public void setIcon(int closedIconRes, int openedIconRes) {
        closedIcon = closedIconRes;
        openedIcon = openedIconRes;
        updateMainIcon();
    }

    public void setColorNormalResId(int colorResId) {
        mainButton.setColorNormalResId(colorResId);
    }

    public void setChildSize(int size) {
        childSize = size;
        requestLayout();
    }

    /** Adds an item button; a click runs the listener and then closes the menu. */
    public void addItem(View item, String title, View.OnClickListener listener) {
        if (showTooltip && android.os.Build.VERSION.SDK_INT >= 26) item.setTooltipText(title);
        item.setVisibility(open ? VISIBLE : GONE);
        item.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            closeMenu();
        });
        items.add(item);
        addView(item, indexOfChild(mainButton));
    }

    public boolean isOpen() {
        return open;
    }

    public void toggleMenu() {
        if (open) closeMenu();
        else openMenu();
    }

    public void openMenu() {
        if (open) return;
        open = true;
        updateMainIcon();
        for (View item : items) {
            item.animate().cancel();
            item.setVisibility(VISIBLE);
            float[] offset = offsetToMain(item);
            item.setTranslationX(offset[0]);
            item.setTranslationY(offset[1]);
            item.setAlpha(0f);
            item.animate().translationX(0f).translationY(0f).alpha(1f).setDuration(showDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(null).start();
        }
    }

    public void closeMenu() {
        if (!open) return;
        open = false;
        updateMainIcon();
        for (View item : items) {
            item.animate().cancel();
            float[] offset = offsetToMain(item);
            item.animate().translationX(offset[0]).translationY(offset[1]).alpha(0f).setDuration(hideDuration)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(() -> {
                        if (!open) item.setVisibility(GONE);
                    }).start();
        }
    }

    private void updateMainIcon() {
        int icon = open ? openedIcon : closedIcon;
        if (icon != 0) mainButton.setIcon(icon);
    }

    /** How far an item is from the main button's centre, so it can fly out from under it. */
    private float[] offsetToMain(View item) {
        float mainX = mainButton.getLeft() + mainButton.getWidth() / 2f;
        float mainY = mainButton.getTop() + mainButton.getHeight() / 2f;
        float itemX = item.getLeft() + item.getWidth() / 2f;
        float itemY = item.getTop() + item.getHeight() / 2f;
        return new float[]{mainX - itemX, mainY - itemY};
    }

    private int radius() {
        return Math.round((mainButton.getIntrinsicHeight() + childSize) * 1.1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int main = mainButton.getIntrinsicHeight();
        int exact = MeasureSpec.EXACTLY;
        mainButton.measure(MeasureSpec.makeMeasureSpec(main, exact), MeasureSpec.makeMeasureSpec(main, exact));
        for (View item : items) {
            item.measure(MeasureSpec.makeMeasureSpec(childSize, exact), MeasureSpec.makeMeasureSpec(childSize, exact));
        }
        // Room for the main button and the arc the items open along, up and to the left of it.
        int side = items.isEmpty() ? main : main / 2 + radius() + childSize / 2;
        side = Math.max(side, main);
        setMeasuredDimension(resolveSize(side + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(side + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int main = mainButton.getMeasuredWidth();
        int mainRight = right - left - getPaddingRight();
        int mainBottom = bottom - top - getPaddingBottom();
        mainButton.layout(mainRight - main, mainBottom - main, mainRight, mainBottom);
        float cx = mainRight - main / 2f, cy = mainBottom - main / 2f;
        int n = items.size();
        int radius = radius();
        for (int i = 0; i < n; i++) {
            // From straight left (180 degrees) round to straight up (270 degrees).
            double angle = Math.toRadians(n == 1 ? 225.0 : 180.0 + 90.0 * i / (n - 1));
            float ix = cx + (float) (radius * Math.cos(angle));
            float iy = cy + (float) (radius * Math.sin(angle));
            View item = items.get(i);
            int w = item.getMeasuredWidth(), h = item.getMeasuredHeight();
            item.layout(Math.round(ix - w / 2f), Math.round(iy - h / 2f), Math.round(ix + w / 2f), Math.round(iy + h / 2f));
        }
    }
}

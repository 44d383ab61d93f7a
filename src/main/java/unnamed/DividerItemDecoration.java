/*
 * Draws a divider drawable as a horizontal band under each attached RecyclerView child except the
 * last attached one, spanning the list's padded width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that draws a divider drawable below every child of the
 * RecyclerView except the last one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
	public final Drawable divider;

	public DividerItemDecoration(Context context, int dividerRes)
	{
		divider = ContextCompat.getDrawable(context, dividerRes);
	}

	@Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right edges sit inside the parent's horizontal padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of childCount, so zero or one attached child draws nothing.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);

            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // The band starts below the child's bottom margin; a bottom of 200, margin 8 and
            // intrinsic height 2 give 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}

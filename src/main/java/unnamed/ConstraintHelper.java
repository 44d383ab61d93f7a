/*
 * A View that measures as zero unless useViewMeasure is set, and keeps a growable list of integer
 * view ids. The list is filled either from a comma-separated attribute string, whose names are
 * resolved to ids one by one, or directly from an int array, and each id is appended through the
 * overridden setTag. updateReferences turns the stored ids into views through the parent container
 * and rebuilds helperState from them. applyLayoutParams then puts helperState into the layout
 * params.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;

public abstract class ConstraintHelper extends View {
    public String referenceIds;
    public int[] ids = new int[32];
    public int count;
    public Context context;
    public ConstraintSetState helperState;
    public boolean useViewMeasure = false;

    /**
     * Resets count so the old list is dropped, then resolves each comma-separated piece; null
     * leaves the list unchanged. For "a, b" it calls addId("a") and then addId(" b"), which trims
     * to "b".
     */
    private void setIds(String referenced) {
        if (referenced == null) {
            return;
        }

        this.count = 0;
        int prevIndex = 0;
        int index = 0;
        while ((index = referenced.indexOf(',', prevIndex)) != -1) {
            this.addId(referenced.substring(prevIndex, index));
            prevIndex = index + 1;
        }
        this.addId(referenced.substring(prevIndex));
    }

    /**
     * Tries, in order, a static int field of ConstraintLayoutIds, an app resource of type id, and
     * in edit mode the parent container, with 0 meaning not found at each step; only a non-zero id
     * is appended.
     */
    public final void addId(String idString) {
        int id = 0;
        if (idString == null) {
            return;
        }

        if (this.context == null) {
            return;
        }

        String idName = idString.trim();
        try {
            // Any exception, such as there being no field by that name, leaves id at 0 and falls
            // through to the resource lookup.
            id = ConstraintLayoutIds.class.getField(idName).getInt(null);
        } catch (Exception ignored) {}
        if (id == 0) {
            id = this.context.getResources().getIdentifier(idName, "id", this.context.getPackageName());
        }

        // Try getting the view in real time if this is in edit mode.
        if (id == 0 && this.isInEditMode() && this.getParent() instanceof ConstraintLayout) {
            Object value = ((ConstraintLayout) this.getParent()).a(0, idName);
            if (value instanceof Integer) {
                id = (int) value;
            }
        }

        if (id != 0) {
            this.setTag(id, null);
        } else {
            String message = "Could not find id of \"" + idName + "\"";
        }

    }

    /**
     * Reads only the referenced-ids attribute, and keeps it in referenceIds so updateReferences
     * can resolve it again in edit mode.
     */
    public void init(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = this.getContext().obtainStyledAttributes(attrs, ConstraintLayoutAttrs.ConstraintLayout_Layout);
        int N = a.getIndexCount();

        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == ConstraintLayoutAttrs.ConstraintLayout_Layout_constraint_referenced_ids) {
                this.referenceIds = a.getString(attr);
                this.setIds(this.referenceIds);
            }
        }
        a.recycle();

    }

    /**
     * Clears helperState first so repeated calls do not pile up entries, then adds one entry per
     * stored id whose view the container finds; ids with no view are skipped.
     */
    public void updateReferences(ConstraintLayout container) {
        if (this.isInEditMode()) {
            this.setIds(this.referenceIds);
        }

        if (this.helperState == null) {
            return;
        }

        this.helperState.clear();
        for (int i = 0; i < this.count; i++) {
            int elementId = this.ids[i];
            View view = container.b(elementId);
            if (view != null) {
                this.helperState.addConstraint(container.a(view));
            }
        }
    }

    public void onPreLayout(ConstraintLayout container) {

    }

    public void applyLayoutParams() {
        if (this.helperState == null) {
            return;
        }
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params instanceof ConstraintLayout.a) {
            ((ConstraintLayout.a) params).k0 = this.helperState;
        }
    }

    public void onPostLayout(ConstraintLayout container) {

    }

    /**
     * Returns a copy cut to count, so a capacity of 32 holding 3 ids gives a length-3 array.
     */
    public int[] getReferencedIds() {
        return Arrays.copyOf(this.ids, this.count);
    }

    @Override
    public void onDraw(Canvas canvas) {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.useViewMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            this.setMeasuredDimension(0, 0);
        }
    }

    public void setReferencedIds(int[] ids) {
        this.count = 0;
        for (int viewId : ids) {
            this.setTag(viewId, null);
        }
    }

    /**
     * Ignores tag and appends key to ids. With count 32 and length 32, tmp is 33, the array
     * doubles to 64, key goes to index 32 and count becomes 33.
     */
    @Override
    public void setTag(int key, Object tag) {
        int tmp = this.count + 1;
        if (tmp > this.ids.length) {
            this.ids = Arrays.copyOf(this.ids, this.ids.length * 2);
        }
        this.ids[this.count] = key;
        this.count = tmp;
    }

    public ConstraintHelper(Context context) {
        super(context);
        this.context = context;
        this.init((AttributeSet) null);
    }

    public ConstraintHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init(attrs);
    }

    public ConstraintHelper(Context context, AttributeSet attrs, int styleIndex) {
        super(context, attrs, styleIndex);
        this.context = context;
        this.init(attrs);
    }
}

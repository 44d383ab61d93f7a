package unnamed;

import android.view.View;

/**
 * One widget of a constraint layout as the chain code sees it: its anchors, its sizing
 * behaviour per orientation, and the links that chain and match-constraint passes fill in.
 * Index 0 of each per-orientation array is horizontal, 1 is vertical.
 */
public class ConstraintWidget {
    public enum DimensionBehaviour {
        FIXED,
        WRAP_CONTENT,
        MATCH_CONSTRAINT,
        MATCH_PARENT
    }

    public final Anchor mLeft = new Anchor(this, Anchor.AnchorType.LEFT);
    public final Anchor mTop = new Anchor(this, Anchor.AnchorType.TOP);
    public final Anchor mRight = new Anchor(this, Anchor.AnchorType.RIGHT);
    public final Anchor mBottom = new Anchor(this, Anchor.AnchorType.BOTTOM);
    public final Anchor mBaseline = new Anchor(this, Anchor.AnchorType.BASELINE);
    public final Anchor mCenter = new Anchor(this, Anchor.AnchorType.CENTER);
    /** Left, right, top, bottom, baseline, center: orientation * 2 is the start side. */
    public final Anchor[] mListAnchors = {mLeft, mRight, mTop, mBottom, mBaseline, mCenter};

    public final DimensionBehaviour[] mListDimensionBehaviors = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public final int[] mResolvedMatchConstraintDefault = new int[2];
    public final float[] mWeight = {-1, -1};
    public final ConstraintWidget[] mListNextMatchConstraintsWidget = {null, null};
    public final ConstraintWidget[] mNextChainWidget = {null, null};

    public int mVisibility = View.VISIBLE;
    public String mDebugName;
    public int mBaselineDistance;

    public int getVisibility() {
        return mVisibility;
    }

    public String getDebugName() {
        return mDebugName;
    }

    public boolean hasBaseline() {
        return mBaselineDistance > 0;
    }
}

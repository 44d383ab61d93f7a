package unnamed;

import android.view.View;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;

/**
 * A connectable anchor within a {@link ConstraintWidget}.
 */
public class Anchor {
    /**
     * The widget this anchor belongs to; getMargin reads its visibility and toString uses its
     * debug name.
     */
    public final ConstraintWidget mOwner;
    public ResolutionNode mResolutionNode;
    public SolverVariable mSolverVariable;
    public final AnchorType mType;
    public int mMargin;
    public Anchor mTarget;
    // -1 when no gone margin is set
    public int mGoneMargin = -1;
    public Strength mStrength = Strength.NONE;
    public int mPriority;

    public Anchor(ConstraintWidget owner, AnchorType type) {
        mResolutionNode = new ResolutionNode(this);
        mMargin = 0;
        mPriority = 0;
        Sensitivity sensitivity = Sensitivity.RELAXED;
        mOwner = owner;
        mType = type;
    }

    /**
     * Creates the solver variable on the first call; later calls reset the existing one instead of
     * replacing it.
     */
    public void resolve(LinearSystem system) {
        if (mSolverVariable == null) {
            mSolverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
        } else {
            mSolverVariable.reset();
        }
    }

    /**
     * Return the current margin. If the {@link #getTarget() target} is gone,
     * return the gone margin instead of the margin.
     *
     * @return the current margin
     */
    public int getMargin() {
        // Returns the correct margin when the widget is GONE
        if (mOwner.getVisibility() == View.GONE) {
            // A GONE owner takes precedence over both the margin and the gone margin.
            return 0;
        }
        // Only a gone margin of 0 or more is used; -1 means none is set. The target's visibility
        // decides, not the owner's.
        if (mGoneMargin > -1 && mTarget != null) {
            if (mTarget.getOwner().getVisibility() == View.GONE) {
                return mGoneMargin;
            }
        }
        return mMargin;
    }

    public ConstraintWidget getOwner() {
        return mOwner;
    }

    public ResolutionNode getResolutionNode() {
        return mResolutionNode;
    }

    public SolverVariable getSolverVariable() {
        return mSolverVariable;
    }

    /**
     * Returns the strength of the connection to the anchor's target.
     * There is three possible {@link Strength strength}: strong, weak and none.
     *
     * @return the connection strength to the target.
     */
    public Strength getStrength() {
        return mStrength;
    }

    /**
     * Returns the target of the connection to this anchor.
     *
     * @return the connection target. Returns null if not connected.
     */
    public Anchor getTarget() {
        return mTarget;
    }

    public AnchorType getType() {
        return mType;
    }

    /**
     * Returns whether the anchor is connected or not.
     *
     * @return true if the anchor is connected, false otherwise
     */
    public boolean isConnected() {
        return mTarget != null;
    }

    /**
     * Reset this anchor connection and properties so it can
     * be reused.
     */
    public void reset() {
        // Clears the connection and restores margins, priority and the resolution node. The
        // strength becomes STRONG, while a new anchor starts at NONE.
        mTarget = null;
        mMargin = 0;
        mGoneMargin = -1;
        mStrength = Strength.STRONG;
        mPriority = 0;
        Sensitivity sensitivity = Sensitivity.RELAXED;
        mResolutionNode.reset();
    }

    @Override
    public String toString() {
        return mOwner.getDebugName() + ":" + mType.toString();
    }

    /**
     * Returns the connection priority
     *
     * @return the priority of the connection
     */
    public int getPriority() {
        return mPriority;
    }

    /**
     * Test if a connection between the current anchor and newAnchor is valid
     *
     * @param newAnchor the anchor we should test against
     * @return true if connection is possible, false otherwise
     */
    public boolean canConnect(Anchor newAnchor) {
        if (newAnchor == null) {
            return false;
        }
        AnchorType targetType = newAnchor.getType();
        // Same-type anchors always connect, except that baseline-to-baseline needs both owners to
        // report a baseline.
        if (targetType == mType) {
            if (mType == AnchorType.BASELINE
                    && (!newAnchor.getOwner().hasBaseline()
                    || !getOwner().hasBaseline())) {
                return false;
            }
            return true;
        }
        // Different-type anchors connect only along the same axis. CENTER rejects baseline and the
        // single-axis centers.
        switch (mType) {
            case CENTER:
                return targetType != AnchorType.BASELINE
                        && targetType != AnchorType.CENTER_X
                        && targetType != AnchorType.CENTER_Y;
            case LEFT:
            case RIGHT: {
                boolean isCompatible = targetType == AnchorType.LEFT || targetType == AnchorType.RIGHT;
                // A guideline's CENTER_X can also serve as a horizontal target.
                if (newAnchor.getOwner() instanceof ConstraintGuideline) {
                    isCompatible = isCompatible || targetType == AnchorType.CENTER_X;
                }
                return isCompatible;
            }
            case TOP:
            case BOTTOM: {
                boolean isCompatible = targetType == AnchorType.TOP || targetType == AnchorType.BOTTOM;
                if (newAnchor.getOwner() instanceof ConstraintGuideline) {
                    isCompatible = isCompatible || targetType == AnchorType.CENTER_Y;
                }
                return isCompatible;
            }
            case NONE:
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
                return false;
        }
        // Reached only if an AnchorType constant has no case above.
        throw new AssertionError(mType.name());
    }

    /**
     * Connect the anchor to the target anchor
     *
     * @param target   the target anchor
     * @param margin   the connection margin
     * @param strength the strength of the connection
     * @param priority the priority of the connection
     */
    public boolean connect(Anchor target, int margin, Strength strength, int priority) {
        // Passes -1, so any gone margin set earlier is cleared.
        return connectInternal(target, margin, -1, strength, priority, false);
    }

    public boolean connectInternal(Anchor target, int margin, int goneMargin, Strength strength,
                            int priority, boolean forceConnection) {
        // A null target disconnects the anchor, resets its connection fields, and still returns
        // true.
        if (target == null) {
            mTarget = null;
            mMargin = 0;
            mGoneMargin = -1;
            mStrength = Strength.NONE;
            mPriority = 2;
            return true;
        }
        // forceConnection skips the type compatibility check.
        if (!forceConnection && !canConnect(target)) {
            return false;
        }
        mTarget = target;
        // Margins are never negative: -8 is stored as 0, and 8 stays 8.
        if (margin > 0) {
            mMargin = margin;
        } else {
            mMargin = 0;
        }
        // Stored as given, so -1 leaves no gone margin.
        mGoneMargin = goneMargin;
        mStrength = strength;
        mPriority = priority;
        return true;
    }

    public enum Sensitivity {
        RELAXED,
        STRICT
    }

    public enum Strength {
        NONE,
        STRONG,
        WEAK
    }

    public enum AnchorType {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }
}

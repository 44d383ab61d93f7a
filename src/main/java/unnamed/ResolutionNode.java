package unnamed;

/**
 * Resolution state of one anchor during a layout pass; reset clears it for the next pass.
 */
public class ResolutionNode {
    public static final int UNRESOLVED = 0;
    public static final int RESOLVED = 1;

    public final Anchor anchor;
    public int state = UNRESOLVED;
    public float resolvedOffset;

    public ResolutionNode(Anchor anchor) {
        this.anchor = anchor;
    }

    public void reset() {
        state = UNRESOLVED;
        resolvedOffset = 0;
    }
}

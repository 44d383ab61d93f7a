package unnamed;

import java.util.ArrayList;

/**
 * Walks a chain of widgets along one orientation, starting at firstWidget. It records the chain's
 * ends, its visible widgets, its matched-constraint widgets and their weights.
 */
public class ChainBuilder {
    public int orientation;
    public boolean centered = false;
    public ConstraintWidget head;
    public ConstraintWidget first;
    public ConstraintWidget lastVisible;
    public ConstraintWidget last;
    // true if the chain has both positive and negative weights
    public boolean hasWeights;
    // the sum of the positive weights
    public float totalWeight = 0;
    // number of element in the chain
    public int chainSize;
    // number of elements taken into account for the weight
    public int matchCount;
    public ConstraintWidget lastMatch;
    public ConstraintWidget firstMatch;
    // valid matched-constraint elements
    public ArrayList<ConstraintWidget> matchList;
    // true if a chain spread has positive matched-constraint element
    public boolean hasPositiveWeight;
    // true if a chain spread as negative matched-constraint element
    public boolean hasNegativeWeight;
    public ConstraintWidget firstWidget;
    public boolean built;

    public ChainBuilder(ConstraintWidget firstWidget, int orientation, boolean centerChain) {
        this.firstWidget = firstWidget;
        this.orientation = orientation;
        this.centered = centerChain;
    }

    /**
     * True only for widgets whose visibility is not 8, whose dimension is MATCH_CONSTRAINT and
     * whose resolved default is 0 or 3.
     */
    public static boolean canMatchSpread(ConstraintWidget widget, int orientation) {
        return (widget.getVisibility() != 8
                && widget.mListDimensionBehaviors[orientation]
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                && (widget.mResolvedMatchConstraintDefault[orientation] == 0
                || widget.mResolvedMatchConstraintDefault[orientation] == 3);
    }

    public final void buildChain() {
        int targetOrientation;
        // Each axis owns two anchor slots: orientation 0 uses slots 0 and 1, orientation 1 uses
        // slots 2 and 3. The odd slot leads to the next widget.
        targetOrientation = orientation * 2;
        // first element of a chain. don't change during the iteration.
        ConstraintWidget chainFirstWidget = firstWidget;
        ConstraintWidget previousVisibleWidget = chainFirstWidget;
        boolean done = false;
        // next element of the current chain
        ConstraintWidget next = firstWidget;
        while (!done) {
            // Hidden widgets still count toward chainSize.
            chainSize++;
            // i0 links to the next visible widget, h0 to the next matched-constraint widget
            next.mNextChainWidget[orientation] = null;
            next.mListNextMatchConstraintsWidget[orientation] = null;
            if (next.getVisibility() != 8) {
                if (first == null) {
                    first = next;
                }
                lastVisible = next;
                // me might have several matched constraints widget on a chain
                if (next.mListDimensionBehaviors[orientation]
                        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    int resolvedDefaultType = next.mResolvedMatchConstraintDefault[orientation];
                    // Type 2 counts in matchCount, totalWeight and the h0 links, but it fails
                    // canMatchSpread, so it never enters matchList.
                    if (resolvedDefaultType == 0
                            || resolvedDefaultType == 3
                            || resolvedDefaultType == 2) {
                        matchCount++;
                        float weight = next.mWeight[orientation];
                        if (weight > 0) {
                            totalWeight += next.mWeight[orientation];
                        }
                        if (canMatchSpread(next, orientation)) {
                            // A weight of exactly 0 sets hasPositiveWeight but adds nothing to
                            // totalWeight.
                            if (weight < 0) {
                                hasNegativeWeight = true;
                            } else {
                                hasPositiveWeight = true;
                            }
                            if (matchList == null) {
                                matchList = new ArrayList<>();
                            }
                            matchList.add(next);
                        }
                        if (firstMatch == null) {
                            firstMatch = next;
                        }
                        // if we have several matched constraints
                        // add accordingly pointers
                        if (lastMatch != null) {
                            lastMatch.mListNextMatchConstraintsWidget[orientation] = next;
                        }
                        lastMatch = next;
                    }
                }
            }
            // add pointers accordingly
            if (previousVisibleWidget != next) {
                previousVisibleWidget.mNextChainWidget[orientation] = next;
            }
            // This advances on every widget, hidden ones included, so i0 joins consecutive
            // widgets.
            previousVisibleWidget = next;
            // continue to go through the anchors
            ConstraintWidget lastNext = next;
            Anchor nextAnchor = next.mListAnchors[targetOrientation + 1].mTarget;
            if (nextAnchor != null) {
                ConstraintWidget temp = nextAnchor.mOwner;
                Anchor tempAnchor = temp.mListAnchors[targetOrientation].mTarget;
                // The chain continues only when the link goes both ways: next's end anchor reaches
                // temp, and temp's start anchor points back at next.
                if (tempAnchor != null && tempAnchor.mOwner == next) {
                    next = temp;
                } else {
                    next = null;
                }
            } else {
                next = null;
            }
            if (next == null) {
                // Step back to the final widget so that last is never null.
                next = lastNext;
                done = true;
            }
        }
        this.last = next;
        // A horizontal centered chain takes its last widget as head; every other chain takes
        // firstWidget.
        if (orientation == 0
                && centered) {
            head = next;
        } else {
            head = firstWidget;
        }
        // done building the chain
        this.hasWeights = hasPositiveWeight && hasNegativeWeight;
    }

    public void ensureBuilt() {
        // buildChain adds to chainSize, matchCount and totalWeight without resetting them, so a
        // second run would double them. This guard runs it once.
        if (!built) {
            buildChain();
        }
        built = true;
    }
}

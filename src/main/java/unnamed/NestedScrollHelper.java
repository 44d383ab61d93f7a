/*
 * Manages nested scrolling for one view by keeping up to two cooperating ancestors, one for touch
 * scrolls (type 0) and one for non-touch scrolls (type 1). startNestedScroll walks up the parents
 * until one accepts, then records it. The dispatch methods forward scroll, pre-scroll and fling
 * deltas to the recorded parent, and stopNestedScroll notifies that parent and clears the slot.
 * Calls must follow that order: with nested scrolling disabled or no recorded parent, every
 * dispatch returns false without contacting any parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;

public class NestedScrollHelper {

  public boolean nestedScrollingEnabled;

  public ViewParent touchParent;

  public ViewParent nonTouchParent;

  public final View view;

  /**
   * Scratch array reused as the consumed pair when a caller of dispatchNestedPreScroll passes
   * null; it is allocated on first need.
   */
  public int[] tmpOffset;

  public NestedScrollHelper(View view) {
    this.view = view;
  }

  /** Enable or disable nested scrolling */
  public void setNestedScrollingEnabled(boolean enabled) {
    // When nested scrolling was on, any scroll in progress on the view is stopped, even if it is
    // being enabled again.
    if (nestedScrollingEnabled) {
      ViewCompat.stopNestedScroll(view);
    }
    nestedScrollingEnabled = enabled;
  }

  /** Check if the view has nested scrolling enabled */
  public boolean isNestedScrollingEnabled() {
    return nestedScrollingEnabled;
  }

  public boolean startNestedScroll(int axes) {
    return startNestedScroll(axes, 0);
  }

  public void stopNestedScroll(int type) {
    ViewParent nestedScrollingParent = getNestedScrollingParent(type);
    if (nestedScrollingParent != null) {
      ViewParentCompat.onStopNestedScroll(nestedScrollingParent, view, type);
      setNestedScrollingParent(type, null);
    }
  }

  /** Check whether this view has a nested scrolling parent. */
  public boolean hasNestedScrollingParent(int type) {
    return getNestedScrollingParent(type) != null;
  }

  public void stopNestedScrollAll() {
    stopNestedScroll(0);
  }

  public boolean hasNestedScrollingParentAny() {
    return hasNestedScrollingParent(0);
  }

  public boolean startNestedScroll(int axes, int type) {
    // A parent already recorded for this type means a scroll is under way, so no new search
    // happens.
    if (hasNestedScrollingParent(type)) {
      // Already in progress
      return true;
    }
    if (isNestedScrollingEnabled()) {
      ViewParent p = view.getParent();
      View child = view;
      while (p != null) {
        // child is the nearest View on the path below p: for a view inside A inside B, once A
        // declines, B is asked with child A.
        if (ViewParentCompat.onStartNestedScroll(p, child, view, axes, type)) {
          // Only types 0 and 1 are stored; for any other type the accepting parent is not kept, so
          // later dispatches for that type find none.
          setNestedScrollingParent(type, p);
          ViewParentCompat.onNestedScrollAccepted(p, child, view, axes, type);
          return true;
        }
        if (p instanceof View) {
          child = (View) p;
        }
        p = p.getParent();
      }
    }
    return false;
  }

  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                      int dyUnconsumed, int[] offsetInWindow) {
    return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,
            0);
  }

  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                      int dyUnconsumed, int[] offsetInWindow, int type) {
    if (isNestedScrollingEnabled()) {
      final ViewParent parent = getNestedScrollingParent(type);
      if (parent == null) {
        return false;
      }
      // Only non-zero movement is forwarded; the method then returns true whether or not the
      // parent used any of it.
      if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
        int startX = 0;
        int startY = 0;
        if (offsetInWindow != null) {
          view.getLocationInWindow(offsetInWindow);
          startX = offsetInWindow[0];
          startY = offsetInWindow[1];
        }

        ViewParentCompat.onNestedScroll(parent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // offsetInWindow ends up holding how far the view moved in the window during the parent's
        // scroll: moving from y 100 to 80 gives -20.
        if (offsetInWindow != null) {
          view.getLocationInWindow(offsetInWindow);
          offsetInWindow[0] -= startX;
          offsetInWindow[1] -= startY;
        }
        return true;
      } else if (offsetInWindow != null) {
        // No motion, no dispatch. Keep offsetInWindow up to date.
        offsetInWindow[0] = 0;
        offsetInWindow[1] = 0;
      }
    }
    return false;
  }

  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow,
            0);
  }

  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow,
                                         int type) {
    if (isNestedScrollingEnabled()) {
      final ViewParent parent = getNestedScrollingParent(type);
      if (parent == null) {
        return false;
      }

      if (dx != 0 || dy != 0) {
        int startX = 0;
        int startY = 0;
        if (offsetInWindow != null) {
          view.getLocationInWindow(offsetInWindow);
          startX = offsetInWindow[0];
          startY = offsetInWindow[1];
        }

        if (consumed == null) {
          if (tmpOffset == null) {
            tmpOffset = new int[2];
          }
          consumed = tmpOffset;
        }
        // consumed is zeroed before the call so the parent reports only what it takes now, and the
        // result is true only if it took some distance.
        consumed[0] = 0;
        consumed[1] = 0;
        ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed, type);

        if (offsetInWindow != null) {
          view.getLocationInWindow(offsetInWindow);
          offsetInWindow[0] -= startX;
          offsetInWindow[1] -= startY;
        }
        return consumed[0] != 0 || consumed[1] != 0;
      } else if (offsetInWindow != null) {
        offsetInWindow[0] = 0;
        offsetInWindow[1] = 0;
      }
    }
    return false;
  }

  public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    if (isNestedScrollingEnabled()) {
      // Flings are sent only to the touch (type 0) parent.
      final ViewParent parent = getNestedScrollingParent(0);
      if (parent != null) {
        return ViewParentCompat.onNestedFling(parent, view, velocityX, velocityY, consumed);
      }
    }
    return false;
  }

  public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    if (isNestedScrollingEnabled()) {
      final ViewParent parent = getNestedScrollingParent(0);
      if (parent != null) {
        return ViewParentCompat.onNestedPreFling(parent, view, velocityX, velocityY);
      }
    }
    return false;
  }

  /** Returns the nested scrolling parent for the given type. */
  public final ViewParent getNestedScrollingParent(int type) {
    switch (type) {
      case 0:
        return touchParent;
      case 1:
        return nonTouchParent;
    }
    // Types other than 0 and 1 have no parent.
    return null;
  }

  /** Sets the nested scrolling parent for the given type. */
  public final void setNestedScrollingParent(int type, ViewParent parent) {
    switch (type) {
      case 0:
        touchParent = parent;
        break;
      case 1:
        nonTouchParent = parent;
        break;
    }
  }
}

package unnamed;

/**
 * A guideline: a widget other anchors may also attach to by their center.
 */
public class ConstraintGuideline extends ConstraintWidget {
}

/*
 * Stand-in for fr.ganfra.materialspinner.MaterialSpinner of the MaterialSpinner library, which no
 * registry serves. Written from the app's calls (EditPaymentInfoForm, StartChatFragment) and layouts
 * (view_edit_payment_info_layout, view_select_chat_topic_activity), not from the library's source:
 * a Spinner drawn with a material underline. The app puts its own prompt at position 0 of each
 * adapter, so positions and items are the plain Spinner's.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float underlineHeight;

    public MaterialSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        underlinePaint.setColor(0x61000000);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Thicker and darker while the spinner has focus, as a material text field's line is.
        float height = isFocused() ? underlineHeight * 2f : underlineHeight;
        underlinePaint.setAlpha(isEnabled() ? (isFocused() ? 0xDE : 0x61) : 0x1F);
        float bottom = getHeight() - getPaddingBottom() / 2f;
        canvas.drawRect(getPaddingLeft(), bottom - height, getWidth() - getPaddingRight(), bottom, underlinePaint);
    }
}

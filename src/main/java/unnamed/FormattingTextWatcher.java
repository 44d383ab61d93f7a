package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class FormattingTextWatcher implements TextWatcher {
    public oa.d pendingTask;
    public final EditText editText;
    public int maxLength = Integer.MAX_VALUE;
    public int cursorMode = 0;

    public FormattingTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setCursorMode(int cursorMode) {
        this.cursorMode = cursorMode;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, 	/* The text the TextView is displaying */
                              int start, 	/* The offset of the start of the range of the text that is modified */
                              int before, 	/* The length of the former text that has been replaced */
                              int count /* The length of the new text */) {

        if (!this.editText.isInEditMode()) {
            if (before <= count && charSequence instanceof Spannable) {
                int loadState = oa.g().b();
                switch (loadState) {
                    case 1:
                        Spannable spannable = (Spannable) charSequence;
                        oa.g().a(spannable, start, start + count, this.maxLength, this.cursorMode);
                        break;
                    case 0:
                    case 3:
                        oa.g().a(this.getTask());
                        break;
                    default:
                }
            }
        }
    }

    public void afterTextChanged(Editable editable) {
    }

    public final oa.d getTask() {
        if (this.pendingTask == null) {
            this.pendingTask = new FormattingTextWatcher.WeakFormatTask(this.editText);
        }
        return this.pendingTask;
    }

    public static class WeakFormatTask extends oa.d {
        public final Reference<EditText> editTextRef;

        public WeakFormatTask(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void a() {
            super.a();
            EditText editText = this.editTextRef.get();
            if (editText != null && editText.isAttachedToWindow()) {
                Editable editable = editText.getEditableText();
                int start = Selection.getSelectionStart(editable);
                int end = Selection.getSelectionEnd(editable);
                oa.g().a(editable);
                SelectionUtil.a(editable, start, end);
            }
        }
    }

}

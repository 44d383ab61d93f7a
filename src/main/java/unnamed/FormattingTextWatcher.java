/*
 * Runs EmojiCompat over text as it is typed into one EditText. Each insertion is processed right
 * away when EmojiCompat has loaded; otherwise a single lazily created callback is registered, and
 * once loading ends it reprocesses the whole text of the still-attached view and restores its
 * selection. A weak reference keeps that pending callback from holding the view.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class FormattingTextWatcher implements TextWatcher {
    public EmojiCompat.InitCallback pendingTask;
    public final EditText editText;
    public int maxLength = Integer.MAX_VALUE;
    /**
     * cursorMode and maxLength go to EmojiCompat.process as its replace-strategy and
     * maximum-emoji-count arguments; the defaults 0 and Integer.MAX_VALUE mean the default
     * strategy and no practical limit.
     */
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

        // Skipped in the layout editor preview, where EmojiCompat.get() would throw
        // IllegalStateException if EmojiCompat was never initialized.
        if (!this.editText.isInEditMode()) {
            // Only insertions or same-length replacements are handled; deletions (before > count)
            // and text that cannot hold spans are left alone, and only the range
            // start..start+count is scanned.
            if (before <= count && charSequence instanceof Spannable) {
                int loadState = EmojiCompat.get().getLoadState();
                // Load states are EmojiCompat's constants: 1 succeeded, so process now; 0 loading
                // and 3 default, so defer to the init callback; 2 failed falls to default and does
                // nothing.
                switch (loadState) {
                    case 1:
                        Spannable spannable = (Spannable) charSequence;
                        EmojiCompat.get().process(spannable, start, start + count, this.maxLength, this.cursorMode);
                        break;
                    case 0:
                    case 3:
                        EmojiCompat.get().registerInitCallback(this.getTask());
                        break;
                    default:
                }
            }
        }
    }

    public void afterTextChanged(Editable editable) {
    }

    /**
     * One callback is created and reused, so repeated edits while loading register the same
     * instance instead of a new one each time.
     */
    public final EmojiCompat.InitCallback getTask() {
        if (this.pendingTask == null) {
            this.pendingTask = new FormattingTextWatcher.WeakFormatTask(this.editText);
        }
        return this.pendingTask;
    }

    public static class WeakFormatTask extends EmojiCompat.InitCallback {
        public final Reference<EditText> editTextRef;

        public WeakFormatTask(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // Does nothing if the view was garbage-collected or is no longer attached.
            EditText editText = this.editTextRef.get();
            if (editText != null && editText.isAttachedToWindow()) {
                Editable editable = editText.getEditableText();
                int start = Selection.getSelectionStart(editable);
                int end = Selection.getSelectionEnd(editable);
                // The whole Editable is processed here, not just a range, because edits typed
                // while loading were skipped by onTextChanged.
                EmojiCompat.get().process(editable);
                SelectionUtil.updateSelection(editable, start, end);
            }
        }
    }

}

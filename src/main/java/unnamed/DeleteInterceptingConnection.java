/*
 * Wraps a TextView's InputConnection so deletions go to EmojiCompat first, which can remove whole
 * emoji sequences. When EmojiCompat does not handle a deletion, it falls back to the wrapped
 * connection.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class DeleteInterceptingConnection extends InputConnectionWrapper {

  public final TextView editText;

  public DeleteInterceptingConnection(
      TextView editText, InputConnection target, EditorInfo editorInfo) {
    super(target, false);
    this.editText = editText;
    // EmojiCompat.get() needs EmojiCompat to be initialized before this constructor runs; the call
    // updates the passed EditorInfo in place.
    EmojiCompat.get().updateEditorInfo(editorInfo);
  }

  public final Editable getEditableText() {
    return editText.getEditableText();
  }

  @Override
  public boolean deleteSurroundingText(int beforeLength, int afterLength) {
    // The final false treats the lengths as chars; the code-point variant below passes true.
    return EmojiCompat.handleDeleteSurroundingText(this, getEditableText(), beforeLength, afterLength, false) ||
        super.deleteSurroundingText(beforeLength, afterLength);
  }

  @Override
  public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
    return EmojiCompat.handleDeleteSurroundingText(this, getEditableText(), beforeLength, afterLength, true) ||
        super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
  }
}

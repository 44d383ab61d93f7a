package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.peldeza.PeldeZaMobile.R;

/**
 * The chat's attach choice: item 0 picks from the gallery, item 1 takes a photo. The chosen
 * position goes to the listener.
 */
public class FragmentDialog extends DialogFragment {

    private DialogInterface.OnClickListener listener;

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setItems(new CharSequence[]{getString(R.string.attach_gallery), getString(R.string.attach_camera)}, listener)
                .setNegativeButton(R.string.title_cancel, null)
                .create();
    }
}

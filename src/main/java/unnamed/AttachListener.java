package unnamed;

import android.content.DialogInterface;

import com.peldeza.activities.ChatActivity;

/**
 * Takes the attach choice of the chat screen: 0 opens the gallery, 1 the camera.
 */
public class AttachListener implements DialogInterface.OnClickListener {

    private final ChatFragment fragment;

    public AttachListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatActivity activity = (ChatActivity) fragment.getActivity();
        if (which == 0) {
            activity.pickFromGallery();
        } else {
            activity.pickFromCamera();
        }
    }
}

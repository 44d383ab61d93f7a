package unnamed;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.ImageView;

/**
 * Full-screen view of the image whose address the activity was given under "URL"; the close
 * button finishes the screen.
 */
public class ImagePresenter extends BaseFragment {

    public ImageView imageView;

    public ImagePresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_image_full_screen_activity;
    }

    @Override
    protected void onInit() {
        imageView = findView(R.id.imgFullScreen);
        imageView.loadImage(((BaseActivity3) getActivity()).getIntentExtraString("URL"), R.drawable.logo_small);
    }

    @Override
    protected void setListeners() {
        findView(R.id.imgClose).setOnClickListener(view -> getActivity().finish());
    }
}

/*
 * Fragment-style screen that shows a premium service's name and PIN, with buttons to copy the PIN,
 * remove the service or download a companion app from the Play Store. onInit looks up the views,
 * and setListeners then wires the clicks. The hosting screen pushes data in through
 * showServiceDetails and setPinCode and switches between loading and loaded with
 * setProgressVisible and refresh. Remove and download each go through a cancelable confirmation
 * dialog. Download logs the user's choice to analytics either way, while a confirmed remove is
 * handed to the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.NortonServiceDetailsActivity;
import com.peldeza.entities.PremiumServiceEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

public class NortonServiceDetailsView extends BaseFragment {

    public TextView serviceNameView;
    public TextView pinCodeView;
    public Button removeButton;
    public Button downloadButton;
    public Button copyPinButton;
    public View overlayView;

    public NortonServiceDetailsView(ViewContext ui) {
        super(ui);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_norton_service_detail;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public int getToolbarId() {
        return R.id.includedToolbar;
    }

    /**
     * The fields that findViews fills are dereferenced by setListeners and every display method,
     * so it has to run before them.
     */
    @Override
    public void onInit() {
        findViews();
    }

    @Override
    public void setListeners() {
        // One listener is shared by the copy button and the PIN text, so tapping either copies
        // whatever the PIN view shows, including the not-available placeholder when no PIN was
        // set.
        View.OnClickListener onCopyListener = new View.OnClickListener() {
            public void onClick(View view) {
                String str = NortonServiceDetailsView.this.pinCodeView.getText().toString();
                // The host returned by getActivity must be a BaseActivity3, or this cast throws on
                // click.
                BaseActivity3 activity = (BaseActivity3) NortonServiceDetailsView.this.getActivity();
                AppHelper.copyToClipboard(activity, str, true);
            }
        };
        this.copyPinButton.setOnClickListener(onCopyListener);
        this.pinCodeView.setOnClickListener(onCopyListener);
        this.removeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NortonServiceDetailsView.this.showRemoveConfirmation();
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NortonServiceDetailsView.this.showDownloadConfirmation();
            }
        });
    }

    public final void findViews() {
        this.overlayView = findView(R.id.overlayView);
        this.removeButton = (Button) findView(R.id.btnRemove);
        this.downloadButton = (Button) findView(R.id.btnDownload);
        this.copyPinButton = (Button) findView(R.id.btnCopyPin);
        this.serviceNameView = (TextView) findView(R.id.txtServiceName);
        this.pinCodeView = (TextView) findView(R.id.txtServicePinCode);
    }

    public void hideOverlay() {
        this.overlayView.setVisibility(View.GONE);
    }

    public void setPinCode(String pinCode) {
        // The not-available string is passed as the fallback for pinCode.
        this.pinCodeView.setText(StringUtils.valueOrDefault(pinCode, getString(R.string.title_not_available)));
    }

    /**
     * Loaded state: progress hidden and overlay shown.
     */
    public void refresh() {
        hideProgress();
        showOverlay();
    }

    /**
     * Loading state, the reverse of refresh: progress shown and overlay hidden.
     */
    public void setProgressVisible(boolean show) {
        showProgress();
        hideOverlay();
    }

    public void showOverlay() {
        this.overlayView.setVisibility(View.VISIBLE);
    }

    public final void showDownloadConfirmation() {
        // The formatted URL is used only in the analytics calls; the Play Store itself is opened
        // by package name.
        final String url = String.format("market://details?id=%s", "com.symantec.mobilesecurity");
        AlertDialogBuilder dialog = new AlertDialogBuilder();
        dialog.setMessage(getString(R.string.msg_norton_download_confirmation));
        dialog.setCancelable(true);
        // onSuccess is the confirm path and onFailure the decline path; each dismisses the dialog
        // itself and logs the same URL with true or false.
        dialog.setResultListener(new ResultListener() {
            public void onSuccess(String value) {
                dialog.dismiss();
                AnalyticsLogger.getInstance().logNortonDownloadLink(NortonServiceDetailsView.this.getActivity(), true, url);
                ((BaseActivity3) NortonServiceDetailsView.this.getActivity()).openPlayStore("com.symantec.mobilesecurity");
            }

            public void onFailure(String response) {
                dialog.dismiss();
                AnalyticsLogger.getInstance().logNortonDownloadLink(NortonServiceDetailsView.this.getActivity(), false, url);
            }
        });
        // Shown through the activity's fragment manager under the builder's class name as its tag.
        dialog.show(getActivity().getSupportFragmentManager(), AlertDialogBuilder.class.getName());
    }

    public final void showRemoveConfirmation() {
        AlertDialogBuilder dialog = new AlertDialogBuilder();
        dialog.setMessage(getString(R.string.msg_remove_norton_confirmation));
        dialog.setCancelable(true);
        dialog.setResultListener(new ResultListener() {
            public void onSuccess(String value) {
                dialog.dismiss();
                ((NortonServiceDetailsActivity) NortonServiceDetailsView.this.viewContext).removeNorton();
            }

            public void onFailure(String response) {
                dialog.dismiss();
            }
        });
        dialog.show(NortonServiceDetailsView.this.getActivity().getSupportFragmentManager(), AlertDialogBuilder.class.getName());
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.txtViewTitle)).setText(getActivity().getScreenTitle());
        // The drawer button is reused as a back arrow that finishes the hosting activity.
        final ImageView menuButton = (ImageView) toolbar.findViewById(R.id.btnDrawer);
        menuButton.setImageResource(R.drawable.arrow);
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((Activity) NortonServiceDetailsView.this.viewContext).finish();
            }
        });
    }

    public void showServiceDetails(PremiumServiceEntity service) {
        // A null service leaves the current name text unchanged.
        if (service != null) {
            // Null parts are left out; when both are null the not-available text is shown.
            String name = service.getName();
            String option = service.getOptionName();
            // e.g. name "Gold" and option "Annual" give "Gold Annual", while a null option gives
            // just "Gold".
            String title = name == null ? option : (option == null ? name : String.format("%s %s", name, option));
            this.serviceNameView.setText(StringUtils.valueOrDefault(title, getString(R.string.title_not_available)));
        }
    }
}

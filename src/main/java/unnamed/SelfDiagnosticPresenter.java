package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SDTHistoryEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View of the self diagnostic tab: the run button, the last result and the history link.
 */
public class SelfDiagnosticPresenter extends BaseFragment implements ClickableLinkListener {

    public Button runButton;
    public ProgressBar progress;
    public TextView lastResultText;
    public TextView historyLink;

    public SelfDiagnosticPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_self_diagnostic_fragment;
    }

    @Override
    public void onInit() {
        runButton = findView(R.id.btnSdtRunTest);
        progress = findView(R.id.progressBarSDT);
        lastResultText = findView(R.id.txtSdtLastResult);
        historyLink = findView(R.id.txtSdtHistory);
        showLastResult();
    }

    @Override
    public void setListeners() {
        runButton.setOnClickListener(v -> ((SelfDiagnosticFragment) viewContext).startDiagnostic());
        historyLink.setOnClickListener(v -> onLinkClicked());
    }

    public void showRunning(boolean running) {
        runButton.setEnabled(!running);
        progress.setVisibility(running ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the newest history entry, if any.
     */
    public void showLastResult() {
        List<SDTHistoryEntity> history = AppHelper.getSdtHistory().getSdtHistoryList();
        boolean empty = history.isEmpty();
        lastResultText.setVisibility(empty ? View.GONE : View.VISIBLE);
        historyLink.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            lastResultText.setText(history.get(history.size() - 1).isAttentionNeeded() ? R.string.attention_needed : R.string.system_ok);
        }
    }

    /**
     * Opens the full diagnostic history, newest first.
     */
    @Override
    public void onLinkClicked() {
        List<HistoryItem> items = new ArrayList<>(AppHelper.getSdtHistory().getSdtHistoryList());
        Collections.reverse(items);
        HistoryDialogFragment fragment = new HistoryDialogFragment();
        fragment.setHistory(items, false);
        fragment.show(((Fragment) viewContext).getParentFragmentManager(), "TAG");
    }
}

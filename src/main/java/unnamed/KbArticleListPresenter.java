package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.KbArticleListActivity;
import com.peldeza.entities.KbArticle;
import com.peldeza.entities.KbArticleCategory;
import com.peldeza.entities.KbArticleListEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles of one category, taken from the articles kept in the session. Typing in the search
 * field narrows them by title (the match is highlighted); back clears the search first.
 */
public class KbArticleListPresenter extends BaseFragment implements ItemClickListener {

    public EditText searchInput;
    public RecyclerView articleList;
    public TextView noDataView;
    public String query = "";

    public KbArticleListPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_kb_list_activity;
    }

    @Override
    protected int getToolbarId() {
        return R.id.includedToolbar;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getCategoryTitle(), view -> getActivity().finish());
    }

    @Override
    protected void onInit() {
        searchInput = findView(R.id.editTextSearch);
        articleList = findView(R.id.recyclerView);
        noDataView = findView(R.id.txtNoData);
        articleList.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<KbArticle> articles = findArticles();
        AnalyticsLogger.getInstance().logKbArticleListing(getActivity(), getCategoryTitle(), articles.size());
        showArticles(articles);
    }

    @Override
    protected void setListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    public String getCategoryTitle() {
        KbArticleCategory category = ((KbArticleListActivity) viewContext).getCategory();
        return category == null ? "" : category.getTitle();
    }

    public final List<KbArticle> findArticles() {
        KbArticleListEntity articles = SessionManager.getInstance().getKbArticles();
        if (articles == null) {
            return new ArrayList<>();
        }
        return TextUtils.isEmpty(query) ? articles.getArticles(getCategoryTitle())
                : articles.searchArticles(query, getCategoryTitle());
    }

    public final void search(String text) {
        query = text.trim();
        List<KbArticle> articles = findArticles();
        if (!TextUtils.isEmpty(query)) {
            AnalyticsLogger.getInstance().logKbArticleSearchResults(getActivity(), getCategoryTitle(), query, articles.size());
        }
        showArticles(articles);
    }

    /**
     * An empty list shows the no-data text in place of the rows.
     */
    public final void showArticles(List<KbArticle> articles) {
        noDataView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
        articleList.setAdapter(new BaseRecyclerAdapter<KbArticleViewHolder>(articles) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_kb_article;
            }

            @Override
            public KbArticleViewHolder onCreateViewHolder(View view, int viewType) {
                return new KbArticleViewHolder(view, KbArticleListPresenter.this);
            }
        });
    }

    @Override
    public void onItemClick(Object item, int position) {
        ((KbArticleListActivity) viewContext).openArticle((KbArticle) item);
    }

    public boolean canGoBack() {
        return !TextUtils.isEmpty(query);
    }

    /**
     * Clears the search; the text watcher then lists the whole category again.
     */
    public void goBack() {
        searchInput.setText("");
    }

    /**
     * A request finished: the list is shown again for the current search.
     */
    public void refresh(boolean success) {
        showArticles(findArticles());
    }

    /**
     * A request started: the no-data text is hidden until it is done.
     */
    public void retry() {
        noDataView.setVisibility(View.GONE);
    }
}

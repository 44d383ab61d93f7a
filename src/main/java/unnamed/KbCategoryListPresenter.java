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
import com.peldeza.activities.KbCategoryListActivity;
import com.peldeza.entities.KbArticle;
import com.peldeza.entities.KbArticleCategory;
import com.peldeza.entities.KbArticleListEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The help categories the account may see. Typing in the search field lists the articles of every
 * category whose title matches; back clears the search and shows the categories again.
 */
public class KbCategoryListPresenter extends BaseFragment implements ItemClickListener {

    public EditText searchInput;
    public RecyclerView itemList;
    public TextView noDataView;
    public List<KbArticleCategory> categories = new ArrayList<>();
    public String query = "";

    public KbCategoryListPresenter(ViewContext viewContext) {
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
        setupBackToolbar(toolbar, getString(R.string.support_articles), view -> getActivity().finish());
    }

    @Override
    protected void onInit() {
        searchInput = findView(R.id.editTextSearch);
        itemList = findView(R.id.recyclerView);
        noDataView = findView(R.id.txtNoData);
        itemList.setLayoutManager(new LinearLayoutManager(getActivity()));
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

    public void setCategories(List<KbArticleCategory> categories) {
        this.categories = categories == null ? new ArrayList<KbArticleCategory>() : categories;
        showCurrent();
    }

    public final void search(String text) {
        query = text.trim();
        if (!TextUtils.isEmpty(query)) {
            AnalyticsLogger.getInstance().logKbArticleSearch(getActivity(), query);
        }
        showCurrent();
    }

    /**
     * The categories while nothing is searched, else the matching articles; either way an empty
     * list shows the no-data text.
     */
    public final void showCurrent() {
        if (TextUtils.isEmpty(query)) {
            noDataView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
            itemList.setAdapter(new BaseRecyclerAdapter<KbArticleCategoryViewHolder>(categories) {
                @Override
                public int getItemLayoutId(int viewType) {
                    return R.layout.item_kb_category;
                }

                @Override
                public KbArticleCategoryViewHolder onCreateViewHolder(View view, int viewType) {
                    return new KbArticleCategoryViewHolder(view, KbCategoryListPresenter.this);
                }
            });
            return;
        }
        KbArticleListEntity entity = SessionManager.getInstance().getKbArticles();
        List<KbArticle> articles = entity == null ? new ArrayList<KbArticle>() : entity.searchArticles(query, "");
        noDataView.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
        itemList.setAdapter(new BaseRecyclerAdapter<KbArticleViewHolder>(articles) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_kb_article;
            }

            @Override
            public KbArticleViewHolder onCreateViewHolder(View view, int viewType) {
                return new KbArticleViewHolder(view, KbCategoryListPresenter.this);
            }
        });
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (item instanceof KbArticleCategory) {
            ((KbCategoryListActivity) viewContext).openCategory((KbArticleCategory) item);
        } else {
            ((KbCategoryListActivity) viewContext).openArticle((KbArticle) item);
        }
    }

    public boolean canGoBack() {
        return !TextUtils.isEmpty(query);
    }

    /**
     * Clears the search; the text watcher then shows the categories again.
     */
    public void goBack() {
        searchInput.setText("");
    }

    /**
     * A request finished: the current list is shown again.
     */
    public void refresh(boolean success) {
        showCurrent();
    }

    /**
     * A request started: the no-data text is hidden until it is done.
     */
    public void retry() {
        noDataView.setVisibility(View.GONE);
    }
}

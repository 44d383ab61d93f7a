package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.AccountsListActivity;
import com.peldeza.entities.Accounts;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the accounts found for a SAN and phone number. An account with an online user id shows it;
 * tapping one without (hasAccount 0) goes on to registration; tapping a registered one closes the
 * recovery screens so the user can sign in.
 */
public class AccountsListPresenter extends BaseFragment implements ItemClickListener {

    public RecyclerView accountsList;
    public TextView noDataView;

    public AccountsListPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_accounts_list_activity;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        View.OnClickListener back = view -> getActivity().finish();
        findView(R.id.imgBack).setOnClickListener(back);
        findView(R.id.txtBack).setOnClickListener(back);
    }

    @Override
    protected void onInit() {
        accountsList = findView(R.id.recyclerView);
        noDataView = findView(R.id.txtNoData);
        accountsList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * A missing list (the caller only passes a non-empty one) shows the no-data text.
     */
    public void setAccounts(List<Accounts> accounts) {
        List<Accounts> items = accounts == null ? new ArrayList<Accounts>() : accounts;
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        accountsList.setAdapter(new BaseRecyclerAdapter<AccountViewHolder>(items) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_account;
            }

            @Override
            public AccountViewHolder onCreateViewHolder(View view, int viewType) {
                return new AccountViewHolder(view, AccountsListPresenter.this);
            }
        });
    }

    @Override
    public void onItemClick(Object item, int position) {
        Accounts account = (Accounts) item;
        if (account.getHasAccount() == 0) {
            ((AccountsListActivity) viewContext).openRegisterOrFinish();
        } else {
            ((AccountsListActivity) viewContext).closeWithResult();
        }
    }

    public static class AccountViewHolder extends BaseViewHolder {

        public final TextView nameView;
        public final TextView userIdView;
        public final TextView descriptionView;
        public final ItemClickListener listener;
        public Accounts account;

        public AccountViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            nameView = itemView.findViewById(R.id.txtName);
            userIdView = itemView.findViewById(R.id.txtUserId);
            descriptionView = itemView.findViewById(R.id.txtDescription);
        }

        @Override
        public void bind(ListItem item) {
            account = (Accounts) item;
            nameView.setText(account.getName());
            descriptionView.setText(account.getDescription());
            userIdView.setText(account.getHasAccount() == 0
                    ? AppHelper.getString(R.string.title_register) : account.getUsername());
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(account, getAdapterPosition());
        }
    }
}

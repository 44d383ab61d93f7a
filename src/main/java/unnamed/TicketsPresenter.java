package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.Ticket;
import com.peldeza.entities.TicketListEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's support tickets: one row each with its number and status; tapping a row expands
 * it to show the request type and the date it was opened. With no tickets a message says so.
 */
public class TicketsPresenter extends BaseFragment {

    public RecyclerView ticketList;
    public TextView noTicketsView;

    public TicketsPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_tickets_activity;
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
        setupBackToolbar(toolbar, getString(R.string.title_my_tickets), view -> getActivity().finish());
    }

    @Override
    protected void onInit() {
        ticketList = findView(R.id.recyclerView);
        noTicketsView = findView(R.id.txtNoData);
        ticketList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * A new request started: the no-tickets text is hidden until its answer arrives.
     */
    public void refreshTickets() {
        noTicketsView.setVisibility(View.GONE);
    }

    public void showTickets(TicketListEntity entity) {
        List<Ticket> tickets = entity == null ? new ArrayList<Ticket>() : entity.getList();
        noTicketsView.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
        ticketList.setAdapter(new BaseRecyclerAdapter<TicketViewHolder>(tickets) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_ticket;
            }

            @Override
            public TicketViewHolder onCreateViewHolder(View view, int viewType) {
                return new TicketViewHolder(view);
            }
        });
    }

    public static class TicketViewHolder extends BaseViewHolder {

        public final TextView numberView;
        public final TextView statusView;
        public final View detailsView;
        public final TextView requestTypeView;
        public final TextView dateView;
        public Ticket ticket;

        public TicketViewHolder(View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.txtTicketNumber);
            statusView = itemView.findViewById(R.id.txtTicketStatus);
            detailsView = itemView.findViewById(R.id.layoutTicketDetails);
            requestTypeView = itemView.findViewById(R.id.txtRequestType);
            dateView = itemView.findViewById(R.id.txtDateCreated);
        }

        @Override
        public void bind(ListItem item) {
            ticket = (Ticket) item;
            numberView.setText(String.valueOf(ticket.getNumber()));
            statusView.setText(ticket.getStatus());
            statusView.setTextColor(AppHelper.getColor(ticket.isClosed() ? R.color.primary_blue : R.color.orangey_yellow_two));
            requestTypeView.setText(ticket.getRequestType());
            dateView.setText(ticket.getFormattedDate());
            detailsView.setVisibility(ticket.isExpanded() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            ticket.setExpanded(!ticket.isExpanded());
            detailsView.setVisibility(ticket.isExpanded() ? View.VISIBLE : View.GONE);
        }
    }
}

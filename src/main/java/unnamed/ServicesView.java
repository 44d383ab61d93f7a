package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.PremiumServiceListEntity;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages of one service: the account's active ones first (remove, manage, or the details of
 * the security add-on), then the ones it can add. Requests go through the PremiumServicesFragment.
 */
public class ServicesView extends BaseFragment implements ValueListener {

    public RecyclerView recyclerView;
    public TextView noDataText;
    public final List<PremiumServiceEntity> activePackages = new ArrayList<>();
    public final List<PremiumServiceEntity> otherPackages = new ArrayList<>();

    public ServicesView(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_premium_services_fragment;
    }

    @Override
    public int getProgressBarId() {
        return R.id.servicesProgressBar;
    }

    @Override
    public void onInit() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        noDataText = (TextView) findView(R.id.txtNoData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getServicesFragment().loadPremiumServices(true);
    }

    public PremiumServicesFragment getServicesFragment() {
        return (PremiumServicesFragment) viewContext;
    }

    /**
     * Lists the packages of the fragment's service, or every active package when it has no
     * service.
     */
    public void showServices() {
        activePackages.clear();
        otherPackages.clear();
        PremiumServiceListEntity premiumServices = SessionManager.getInstance().getPremiumServices();
        if (premiumServices != null) {
            List<PremiumServiceEntity> packages = TextUtils.isEmpty(getServicesFragment().getPremiumServiceName())
                    ? premiumServices.getActiveServices()
                    : premiumServices.getOptionsByServiceID(getServicesFragment().getPremiumServiceId());
            for (PremiumServiceEntity entity : packages) {
                (entity.isActive() ? activePackages : otherPackages).add(entity);
            }
        }
        setEmptyState(!activePackages.isEmpty() || !otherPackages.isEmpty());
        recyclerView.setAdapter(new PackagesAdapter());
    }

    /**
     * true shows the packages, false the no-data text.
     */
    public void setEmptyState(boolean hasData) {
        noDataText.setVisibility(hasData ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * A qualified account gets the voice package with the given option id.
     */
    public void showVoiceQualification(String optionId, List<PremiumServiceEntity> packages, boolean qualified) {
        if (!qualified || packages == null) {
            return;
        }
        for (PremiumServiceEntity entity : packages) {
            if (String.valueOf(entity.getOptionId()).equals(optionId)) {
                getServicesFragment().addService(entity);
                return;
            }
        }
    }

    /**
     * Packages without a service id (the tech support subscriptions) are bought on their web page;
     * the others are added after a confirmation, voice once the account qualifies.
     */
    public void onPackageClicked(final PremiumServiceEntity entity) {
        if (entity.getId() == 0) {
            ((BaseActivity3) getActivity()).openUrl(entity.getLink());
            return;
        }
        confirm(String.format(getString(R.string.msg_add_service), entity.getServiceOptionName()), value -> {
            if (entity.isVoice()) {
                getServicesFragment().checkVoiceQualification(String.valueOf(entity.getOptionId()), otherPackages);
            } else {
                getServicesFragment().addService(entity);
            }
        });
    }

    public final void confirm(String message, BaseUrlCallback callback) {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder();
        dialog.setMessage(message);
        dialog.setPositiveText(getString(R.string.title_yes));
        dialog.setNegativeText(getString(R.string.title_no));
        dialog.setCallback(callback);
        dialog.show(getActivity().getSupportFragmentManager(), ConfirmDialogBuilder.class.getName());
    }

    @Override
    public void onItemAdded(Object value, int position) {
        getServicesFragment().openVoiceService(activePackages.get(position));
    }

    @Override
    public void onItemRemoved(Object value, int position) {
        final PremiumServiceEntity entity = activePackages.get(position);
        confirm(String.format(getString(R.string.msg_remove_service), entity.getServiceOptionName()),
                result -> getServicesFragment().removeService(entity));
    }

    @Override
    public void onItemChanged(Object value, int position) {
        PremiumServiceEntity entity = activePackages.get(position);
        if (entity.isNorton()) {
            getServicesFragment().openNortonDetails(entity);
        }
    }

    @Override
    public void onItemMoved(Object value, int position) {
    }

    public class PackagesAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position < activePackages.size() ? 0 : 1;
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == 0) {
                return new PremiumServiceViewHolder(inflater.inflate(R.layout.item_premium_service_active, parent, false),
                        ServicesView.this, otherPackages.isEmpty(), activePackages.size());
            }
            final PremiumServiceViewHolder2 holder =
                    new PremiumServiceViewHolder2(inflater.inflate(R.layout.item_premium_service_option, parent, false));
            holder.itemView.setOnClickListener(view ->
                    onPackageClicked(otherPackages.get(holder.getAdapterPosition() - activePackages.size())));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (position < activePackages.size()) {
                PremiumServiceEntity entity = activePackages.get(position);
                holder.bind(entity);
                ((TextView) holder.itemView.findViewById(R.id.txtTitle)).setText(entity.getServiceOptionName());
            } else {
                holder.bind(otherPackages.get(position - activePackages.size()));
            }
        }

        @Override
        public int getItemCount() {
            return activePackages.size() + otherPackages.size();
        }
    }
}

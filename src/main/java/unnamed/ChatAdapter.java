package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.ChatEvent;

import java.util.List;

/**
 * Chat rows: the customer's own messages on the right, the agent's on the left under the agent
 * name. File events show the file name. A tap hands the event to the listener.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    public final List<ChatEvent> events;
    public final String agentName;
    public final ItemClickListener listener;

    public ChatAdapter(List<ChatEvent> events, String agentName, ItemClickListener listener) {
        this.events = events;
        this.agentName = agentName;
        this.listener = listener;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatEvent event = events.get(position);
        boolean mine = event.isMine();
        holder.layoutMessage.setGravity(mine ? Gravity.END : Gravity.START);
        holder.txtName.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.txtName.setText(StringUtils.isNullOrEmpty(agentName) ? event.getFormattedName() : agentName);
        holder.txtMessage.setText(event.isFile() ? event.getFileName() : event.getMsg());
        holder.txtTime.setText(event.getTimestamp() != null ? event.getTimestamp() : event.formattedTime());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(event, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layoutMessage;
        final TextView txtName;
        final TextView txtMessage;
        final TextView txtTime;

        ChatViewHolder(View itemView) {
            super(itemView);
            layoutMessage = itemView.findViewById(R.id.layoutMessage);
            txtName = itemView.findViewById(R.id.txtName);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtTime = itemView.findViewById(R.id.txtTime);
        }
    }
}

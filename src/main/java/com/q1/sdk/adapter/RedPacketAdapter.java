package com.q1.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * Task rows of one red-packet tab. Status 1 marks a reward that can be claimed; in mode 1 the
 * claim goes through withdrawal, so the button reads "withdraw" instead of the layout's "receive".
 */
public class RedPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RedPacketTaskDetailEntity> tasks;
    /**
     * Fixed for the adapter's life; setData changes only the tasks.
     */
    private final int mode;
    private OnRecyclerViewListener listener;

    public interface OnRecyclerViewListener {
        void onItemClick(int position, RedPacketTaskDetailEntity item);
    }

    public RedPacketAdapter(List<RedPacketTaskDetailEntity> tasks, int mode) {
        this.tasks = tasks;
        this.mode = mode;
    }

    public void setData(List<RedPacketTaskDetailEntity> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        RedPacketTaskDetailEntity task = tasks.get(position);
        View item = holder.itemView;
        ViewHolderHelper helper = ViewHolderHelper.getInstance();
        // Amounts are in fen, e.g. 150 shows as 1.5元.
        helper.setText(item, R.id.tv_desc, task.getDesc())
                .setText(item, R.id.tv_amount, task.getAmount() / 100 + ResUtils.getString(R.string.q1_element));
        TextView receiveButton = helper.getView(item, R.id.tv_receive);
        // Other modes keep the layout's text; that holds because mode never changes between binds
        // of this adapter.
        if (mode == 1) {
            receiveButton.setText(R.string.q1_withdrawal);
        }
        // Any status but 1 gets the expired background; the button stays clickable either way and
        // the listener decides what to do.
        receiveButton.setBackgroundResource(task.getStatus() == 1 ? R.drawable.drawable_receive_bg : R.drawable.drawable_expire_bg);
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, and the same index picks the task passed along.
                int position = holder.getAdapterPosition();
                listener.onItemClick(position, tasks.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}

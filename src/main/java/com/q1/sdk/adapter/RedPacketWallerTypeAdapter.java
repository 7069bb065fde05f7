package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * Withdrawal types with the balance each one holds.
 */
public class RedPacketWallerTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<WalletWayEntity.TypeListBean> types;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onTypeSelected(int position, View view, WalletWayEntity.TypeListBean item);
    }

    public RedPacketWallerTypeAdapter(Context context, List<WalletWayEntity.TypeListBean> types) {
        this.context = context;
        this.types = types;
    }

    public void setData(List<WalletWayEntity.TypeListBean> types) {
        // Replaces the list by reference; there is no selection here to reset.
        this.types = types;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with this adapter's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_type, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        WalletWayEntity.TypeListBean type = types.get(position);
        // Amounts are in fen, e.g. 1050 shows as 10.5元.
        ViewHolderHelper.getInstance().setText(holder.itemView, R.id.tv_type_name, type.getTypeName())
                .setText(holder.itemView, R.id.tv_amount, type.getAmount() / 100 + ResUtils.getString(R.string.q1_element));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at tap time, so it matches the current list rather than the bind-time
                // position.
                int position = holder.getAdapterPosition();
                // Passes the position, the tapped row view and its type; a listener must be set
                // before rows are tapped.
                listener.onTypeSelected(position, v, types.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}

package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.utils.StringUtil;

import java.util.List;

/**
 * Wallet history rows: title, time and the amount signed by its direction.
 */
public class WalletDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<WalletRecordEntity> records;

    /**
     * The list is read on every bind, so it must not be null once the adapter is attached.
     */
    public WalletDetailsAdapter(Context context, List<WalletRecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    public void setData(List<WalletRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No click handling here; history rows are display only.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_details, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WalletRecordEntity record = records.get(position);
        // Amounts are in fen and unsigned; isPlus gives the sign, e.g. 150 spent shows as -1.5.
        ViewHolderHelper.getInstance().setText(holder.itemView, R.id.tv_title, record.getTitle())
                .setText(holder.itemView, R.id.tv_time, StringUtil.timeStampDate(record.getCreateTime()))
                .setText(holder.itemView, R.id.tv_amount, (record.isPlus() ? "+" : "-") + record.getAmount() / 100);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}

package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.utils.StringUtil;

import java.util.List;

/**
 * Withdrawal records: amount, apply time, the server's status text and its remark.
 */
public class WalletRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<WithdrawalRecordEntity> records;

    /**
     * Note the order, list first and then context, unlike the other adapters.
     */
    public WalletRecordAdapter(List<WithdrawalRecordEntity> records, Context context) {
        this.records = records;
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    public void updateData(List<WithdrawalRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_record, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WithdrawalRecordEntity record = records.get(position);
        // The remark is typed Object and may be absent.
        Object remark = record.getRemark();
        // Amount and status are shown as the record returns them, with no conversion here.
        ViewHolderHelper.getInstance().setText(holder.itemView, R.id.tv_amount, record.getAmount())
                .setText(holder.itemView, R.id.tv_time, StringUtil.timeStampDate(record.getApplyTime()))
                .setText(holder.itemView, R.id.tv_status, record.getWithdrawStatus())
                .setText(holder.itemView, R.id.tv_remark, remark == null ? "" : remark.toString());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}

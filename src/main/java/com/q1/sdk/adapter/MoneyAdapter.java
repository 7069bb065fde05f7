package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * Withdrawal amounts in a grid. The first amount starts selected, matching the screens that take
 * the first template as the default; invalid templates stay selectable but are shown disabled.
 */
public class MoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<WithdrawTemplateEntity> templates;
    /**
     * Starts at 0 so the first template is selected before any tap; setData resets it the same
     * way.
     */
    private int selectedPosition = 0;
    private OnRecyclerViewListener listener;

    public interface OnRecyclerViewListener {
        void onItemClick(WithdrawTemplateEntity entity, RecyclerView.ViewHolder holder);
    }

    public MoneyAdapter(Context context, List<WithdrawTemplateEntity> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setData(List<WithdrawTemplateEntity> templates) {
        this.templates = templates;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_money, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        WithdrawTemplateEntity template = templates.get(position);
        TextView moneyText = holder.itemView.findViewById(R.id.tv_money);
        // Template amounts are in fen, e.g. 1050 shows as 10.5元.
        moneyText.setText(template.getAmount() / 100 + ResUtils.getString(R.string.q1_element));
        // Disabled only changes the look; the click listener below still selects the row.
        moneyText.setEnabled(template.isIsValidity());
        moneyText.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so it matches the current list rather than the bind-time
                // position.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                // Called after the redraw with the tapped template and its holder; a listener must
                // be set before taps arrive.
                listener.onItemClick(templates.get(selectedPosition), holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }
}

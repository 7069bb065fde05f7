package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon rows with a single selection. Only an adapter given a callback takes taps, so the list of
 * unusable coupons shows its rows without letting one be picked.
 */
public class CouponAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<CouponListEntity> coupons = new ArrayList<>();
    /**
     * -1 means no selection; any value outside the list also reads as none in getSelectedCoupon.
     */
    private int selectedPosition = -1;
    private CouponUseInfoCallback callback;

    public CouponAdater(Context context) {
        this.context = context;
    }

    public void setData(List<CouponListEntity> coupons) {
        // The selection is kept, so the same index stays selected in the new list.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Not range-checked; an out-of-range position just leaves no row marked.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setCallback(CouponUseInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null when no coupon is selected.
     */
    public CouponListEntity getSelectedCoupon() {
        if (selectedPosition < 0 || selectedPosition >= coupons.size()) {
            return null;
        }
        return coupons.get(selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CouponListEntity coupon = coupons.get(position);
        View item = holder.itemView;
        ViewHolderHelper helper = ViewHolderHelper.getInstance();
        // Amounts are in fen, e.g. 500 shows as 5.0元.
        helper.setText(item, R.id.tv_coupon_name, coupon.getCouponName())
                .setText(item, R.id.tv_deduction, coupon.getDeductionAmount() / 100.0 + ResUtils.getString(R.string.q1_currency_china))
                .setText(item, R.id.tv_limit, coupon.getMaxDeductAmountStr())
                .setText(item, R.id.tv_date, coupon.getBeginTime() + " - " + coupon.getEndTime())
                .setText(item, R.id.tv_explain, coupon.getExPlain());
        // INVISIBLE rather than GONE keeps the row the same size whether or not it is selected.
        helper.getView(item, R.id.iv_select).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }
                // Read at tap time, not captured at bind, so it matches the list as it is now.
                int position = holder.getAdapterPosition();
                // Tapping the selected coupon again clears the selection.
                selectedPosition = position == selectedPosition ? -1 : position;
                notifyDataSetChanged();
                // After a deselect the callback gets the coupon count; otherwise it gets the
                // chosen coupon.
                CouponListEntity selected = getSelectedCoupon();
                if (selected == null) {
                    callback.couponUseNumber(coupons.size());
                } else {
                    callback.couponDeductionAmount(selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}

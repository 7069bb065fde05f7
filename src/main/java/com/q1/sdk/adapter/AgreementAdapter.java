package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.AgreementEntity;

import java.util.List;

/**
 * One title per row of the terms list. The list is the caller's own, so positions index it
 * directly.
 */
public class AgreementAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the caller must call notifyDataSetChanged after changing the list.
     */
    private final Context context;
    private final List<AgreementEntity> agreements;

    public AgreementAdapter(Context context, List<AgreementEntity> agreements) {
        this.context = context;
        this.agreements = agreements;
    }

    @Override
    public int getCount() {
        return agreements.size();
    }

    @Override
    public AgreementEntity getItem(int position) {
        return agreements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it names no agreement across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its layout; only the title is reset on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_agreement, parent, false);
        }
        ViewHolderHelper.getInstance().setText(convertView, R.id.tv_title, getItem(position).getTitle());
        return convertView;
    }
}

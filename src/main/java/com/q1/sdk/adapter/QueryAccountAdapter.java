package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.RetrieveAccountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts found while retrieving an account, each with a login and a reset-password button.
 */
public class QueryAccountAdapter extends BaseAdapter {

    private final Context context;
    private List<RetrieveAccountEntity> accounts = new ArrayList<>();
    private int jumpType;
    private OnAccountClickListener listener;

    public interface OnAccountClickListener {
        void onLoginClick(View v, RetrieveAccountEntity accountEntity);

        void onResetPasswordClick(View v, RetrieveAccountEntity accountEntity);
    }

    public QueryAccountAdapter(Context context) {
        this.context = context;
    }

    /**
     * jumpType 2 lists the accounts stored on this device, which carry no last-login time, so the
     * time line is hidden for them.
     */
    public void setData(List<RetrieveAccountEntity> accounts, int jumpType) {
        // Kept by reference; no copy is taken.
        this.accounts = accounts;
        this.jumpType = jumpType;
        notifyDataSetChanged();
    }

    public void setListener(OnAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public RetrieveAccountEntity getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_query_account, parent, false);
        }
        final RetrieveAccountEntity account = getItem(position);
        ViewHolderHelper helper = ViewHolderHelper.getInstance();
        helper.setText(convertView, R.id.tv_name, account.getUserName())
                .setText(convertView, R.id.tv_login_time, account.getLastLoginDate() + " " + account.getLastLoginTime());
        // Set on every bind, so a reused row never keeps the visibility from an earlier jumpType.
        helper.getView(convertView, R.id.tv_login_time).setVisibility(jumpType == 2 ? View.GONE : View.VISIBLE);
        // Listeners are replaced on every bind and capture this row's account, so a reused row
        // never reports an earlier one.
        helper.getView(convertView, R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it must be set before the buttons are
                // tapped.
                listener.onLoginClick(v, account);
            }
        });
        helper.getView(convertView, R.id.btn_reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResetPasswordClick(v, account);
            }
        });
        return convertView;
    }
}

package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.HistoryAccountEntity;
import com.q1.sdk.widget.slidinglist.SlideView;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved accounts as sliding rows: the content shows the account and sliding left reveals delete.
 * The row content takes no click listener of its own, or the list could not see the swipe, so taps
 * and long presses come through the list's item listeners.
 */
public class AccountListAdapter extends BaseAdapter {

    private final Context context;
    private final List<HistoryAccountEntity> accounts = new ArrayList<>();
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemClick(View v, HistoryAccountEntity account);

        void onDeleteClick(View v, HistoryAccountEntity account);

        /**
         * A long press on the row.
         */
        void onSecondaryClick(View v, HistoryAccountEntity account);
    }

    public AccountListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows; each saved account is wrapped in a new HistoryAccountEntity.
     */
    public void setData(List<AccountInfo.Account> historyAccounts) {
        accounts.clear();
        for (AccountInfo.Account account : historyAccounts) {
            HistoryAccountEntity entity = new HistoryAccountEntity();
            entity.setHistoryAccount(account);
            accounts.add(entity);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public HistoryAccountEntity getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideView slideView = (SlideView) convertView;
        if (slideView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            slideView = new SlideView(context);
            slideView.setContentView(inflater.inflate(R.layout.item_account, slideView, false));
            slideView.setMenuView(inflater.inflate(R.layout.item_account_delete, slideView, false));
            // Only freshly created rows rebind the list listeners. Each set call replaces the
            // previous listener, so repeated binding does no harm.
            bindListListeners((AdapterView<?>) parent);
        }
        final HistoryAccountEntity account = getItem(position);
        // The entity keeps the row it is shown in; when a row is recycled, it moves to the new
        // account.
        account.setSlideView(slideView);
        // A recycled row may still be open from the account it showed before.
        slideView.shrink();
        ViewHolderHelper helper = ViewHolderHelper.getInstance();
        helper.setText(slideView, R.id.tv_account, account.getHistoryAccount().getUsername());
        // Set on every bind, so a recycled row deletes the account it now shows, not the one it
        // showed before.
        helper.getView(slideView, R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be set before the first tap, because it is used without a null
                // check.
                listener.onDeleteClick(v, account);
            }
        });
        return slideView;
    }

    private void bindListListeners(AdapterView<?> list) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listener.onItemClick(view, getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                listener.onSecondaryClick(view, getItem(position));
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }
}

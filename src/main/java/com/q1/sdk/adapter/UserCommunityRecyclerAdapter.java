package com.q1.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.adapter.viewholder.WebViewHolder;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.navigation.UrlRouter;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-items of a user-centre menu entry. Items of the web type show their page inside the row;
 * the others are icon/title/text rows that hand their URL to UrlRouter on tap.
 */
public class UserCommunityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item type of a page shown in place, the type FloatCenterManager gives its home page entry.
     */
    private static final int TYPE_WEB = 11;

    private final Context context;
    private final BaseFragment host;
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items = new ArrayList<>();

    public UserCommunityRecyclerAdapter(Context context, BaseFragment host) {
        this.context = context;
        this.host = host;
    }

    public void setData(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items) {
        // Kept by reference; the whole list is rebound.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item type is the view type as is; only TYPE_WEB gets its own holder, every other
        // value shares the plain row.
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_WEB) {
            return new WebViewHolder(inflater.inflate(R.layout.item_webview, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_user_community, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserCenterMenuEntity.MenuEntryBean.SubItemsBean item = items.get(position);
        // Tested by holder class, which agrees with the type since only TYPE_WEB creates a
        // WebViewHolder.
        if (holder instanceof WebViewHolder) {
            // "[type]:[url]" as UrlRouter splits it for web pages.
            ((WebViewHolder) holder).loadUrl(StringUtil.splitParams(StringUtil.substring(':', item.getUrl())));
            return;
        }
        View row = holder.itemView;
        ViewHolderHelper helper = ViewHolderHelper.getInstance();
        ImageView icon = helper.getView(row, R.id.iv_icon);
        ImageLoaderManager.getInstance().displayImageForView(icon, item.getIcon());
        // Text lines are joined by newlines with none before the first, e.g. "a" and "b" give
        // "a\nb".
        StringBuilder text = new StringBuilder();
        // A null text list counts as empty and hides the text view.
        if (item.getTextList() != null) {
            for (UserCenterMenuEntity.MenuEntryBean.TextListBean line : item.getTextList()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line.getText());
            }
        }
        helper.setText(row, R.id.tv_title, item.getTitle())
                .setText(row, R.id.tv_text, text.toString());
        // Set on every bind since a recycled row may have shown text before.
        helper.getView(row, R.id.tv_text).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole url, prefix included, goes to UrlRouter, unlike the web row which
                // strips it.
                UrlRouter.handleUrl(host, item.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

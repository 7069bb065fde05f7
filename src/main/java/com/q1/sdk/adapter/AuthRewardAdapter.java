package com.q1.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.adapter.viewholder.ViewHolderHelper;
import com.q1.sdk.entity.AuthEntity;

import java.util.List;

/**
 * Grid cells of the real-name rewards: icon and description. getView also works with a null
 * convertView outside a layout pass, because the dialog measures cells to size the grid.
 */
public class AuthRewardAdapter extends BaseAdapter {

    private final Context context;
    private List<AuthEntity.AuthBean> rewards;

    public AuthRewardAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list shows no cells.
     */
    public void setData(List<AuthEntity.AuthBean> rewards) {
        // Kept by reference, so later changes to the list need another setData or
        // notifyDataSetChanged.
        this.rewards = rewards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public AuthEntity.AuthBean getItem(int position) {
        // Positions must stay below getCount; with no list set there is no valid position.
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auth_reward, parent, false);
        }
        // Icon and text are set on every call, since convertView may be a cell that showed another
        // reward.
        AuthEntity.AuthBean reward = getItem(position);
        ViewHolderHelper helper = ViewHolderHelper.getInstance();
        ImageView icon = helper.getView(convertView, R.id.iv_icon);
        ImageLoaderManager.getInstance().displayImageForView(icon, reward.getIcon());
        helper.setText(convertView, R.id.tv_desc, reward.getDesc());
        return convertView;
    }
}

/*
 * Lists the sub-items of one menu entry in a recycler view that shows an empty-state text when
 * there are none. initView builds the list, reads index, page, itemId and back from the arguments,
 * then refreshList looks the entry up by itemId in the cached menu, shows its title and hands its
 * sub-items to the adapter. setItems lets a caller replace the list directly.
 */
package com.q1.sdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.UserCommunityRecyclerAdapter;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.store.CenterMenuHolder;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserCommunityMenuFragment extends BaseFragment {
    private UserCommunityRecyclerAdapter adapter;
    private EmptyRecyclerView recyclerView;
    private int index = -1;
    private TextView emptyView;
    private String itemId;
    /**
     * Backing list given to the adapter in initView; refreshList and setItems clear and refill it.
     */
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = new ArrayList<>();

    /**
     * An empty itemId, or an id not found in the cached menu, leaves subItems empty, so the empty
     * view is what shows.
     */
    private void refreshList() {
        subItems.clear();
        Q1LogUtils.d("UserCommunityMenuFragment updateView:" + itemId);
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        UserCenterMenuEntity.MenuEntryBean menuEntry = CenterMenuHolder.findMenuEntry(itemId);
        if (menuEntry != null) {
            setTitle(menuEntry.getTitle());
            subItems.addAll(menuEntry.getSubItems());
            if (adapter != null) {
                adapter.setData(subItems);
            }
            Q1LogUtils.d("UserCommunityMenuFragment updateView mListData:" + subItems.size());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_community_menu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findView(R.id.list_view_menu);
        emptyView = findView(R.id.tv_null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(emptyView);
        adapter = new UserCommunityRecyclerAdapter(getContext(),this);
        adapter.setData(subItems);
        recyclerView.setAdapter(adapter);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // A large item cache and a pool of up to 10 views of type 0 keep rows that were scrolled
        // past from being rebuilt.
        recyclerView.setItemViewCacheSize(200);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);
        recyclerView.setRecycledViewPool(recycledViewPool);
        Bundle bundle = getArguments();

        if (bundle != null) {
            index = bundle.getInt("index", -1);
            int page = bundle.getInt("page", -1);
            itemId = bundle.getString("itemId", "");
            // back defaults to true when absent; the dialog's menu tabs pass false, which hides
            // the back button.
            boolean back = bundle.getBoolean("back", true);
            setBackButtonVisible(back);
            setPage(page);
            Q1LogUtils.e("index = " + index);
            Q1LogUtils.e("page = " + page);
            Q1LogUtils.e("itemId = " + itemId);
        }
        refreshList();
    }

    public void setItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItemsBean) {
        this.subItems.clear();
        this.subItems.addAll(subItemsBean);
        if (subItemsBean != null) {
            if (adapter != null) {
                adapter.setData(subItemsBean);
            }
        }
    }

}

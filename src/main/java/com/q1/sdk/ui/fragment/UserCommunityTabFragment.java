/*
 * Hosts one navigation panel: from its arguments it creates a RedFragment for index -1 or a
 * UserCommunityMenuFragment otherwise, passes on the same arguments and adds the page to
 * R.id.single_frame_layout through the child fragment manager.
 */
package com.q1.sdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.q1.sdk.R;

public class UserCommunityTabFragment extends BaseFragment {

    private void addChildFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.add(R.id.single_frame_layout, fragment);
        // Only the red packet page goes on the back stack, under the name RedFragment.
        if(fragment instanceof RedFragment ) {
            ft.addToBackStack("RedFragment");
        }
        ft.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frame_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // A missing index reads as 0, which selects the menu list.
            int index = bundle.getInt("index");
            int page = bundle.getInt("page");

            setPage(page);
            Log.e("Q1SDK", "page = " + page);
            BaseFragment fragment;
            if (index == -1) {
                fragment = new RedFragment();
            } else {
                fragment = new UserCommunityMenuFragment();
            }
            bundle.putInt("page",page);
            fragment.setArguments(bundle);
            addChildFragment(fragment);
        }
    }

    @Override
    public void back() {
        super.back();
    }
}

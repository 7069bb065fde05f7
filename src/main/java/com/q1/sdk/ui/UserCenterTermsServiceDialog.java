/*
 * Builds a list of agreement and policy links from the config and opens the tapped one in
 * WebActivity. The first four entries appear only when the config turns agreements on, and the
 * child privacy entry also needs its own flag. The two personal-information lists are added
 * whenever their URL is set. Any entry whose URL is empty is left out.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.adapter.AgreementAdapter;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AgreementEntity;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.webview.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCenterTermsServiceDialog extends BaseDialog {

    public static final String TAG = UserCenterTermsServiceDialog.class.getSimpleName();


    private ListView listView;
    private AgreementAdapter agreementAdapter;
    /**
     * Filled once in initViews and handed to the adapter; row positions in the click handler index
     * into this list.
     */
    private List<com.q1.sdk.entity.AgreementEntity> agreements = new ArrayList<AgreementEntity>();

    private ConfigManager config;
    @Override
    protected void initViews() {
        initFullScreen();
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        setTitleRes(R.string.q1_terms_service);
        //返回事件
        if (getTitleView() != null) {
            getTitleView().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Q1LogUtils.d("返回事件");
                    onBackAction();
                }
            });
        }
        config = SdkManager.getConfigManager();
        bindKeyListener();
        listView = findViewById(R.id.list_view);

        // List order follows the add order. For example, with agreements switched off and only the
        // personal info list URL set, the list has a single row.
        if(config.isShowAgreements()){
            if(!TextUtils.isEmpty(config.getUserAgreementUrl())){
                AgreementEntity entity = new AgreementEntity();
                entity.setTitle("用户协议");
                entity.setUrl(config.getUserAgreementUrl());
                agreements.add(entity);
            }
            if(!TextUtils.isEmpty(config.getPrivacySummaryUrl())){
                AgreementEntity entity = new AgreementEntity();
                entity.setTitle("隐私协议政策摘要");
                entity.setUrl(config.getPrivacySummaryUrl());
                agreements.add(entity);
            }
            if(!TextUtils.isEmpty(config.getPrivacyUrl())){
                AgreementEntity entity = new AgreementEntity();
                entity.setTitle("隐私协议");
                entity.setUrl(config.getPrivacyUrl());
                agreements.add(entity);
            }
            // The child privacy link needs both isShowChildPrivacy and a non-empty URL, and it is
            // only checked when agreements are shown.
            if(config.isShowChildPrivacy()){
                if(!TextUtils.isEmpty(config.getChildPrivacyUrl())){
                    AgreementEntity entity = new AgreementEntity();
                    entity.setTitle("儿童隐私协议");
                    entity.setUrl(config.getChildPrivacyUrl());
                    agreements.add(entity);
                }
            }
        }
        if(!TextUtils.isEmpty(config.getPersonalInfoListUrl())){
            AgreementEntity entity = new AgreementEntity();
            entity.setTitle("个人信息清单");
            entity.setUrl(config.getPersonalInfoListUrl());
            agreements.add(entity);
        }
        if(!TextUtils.isEmpty(config.getThirdPartyShareListUrl())){
            AgreementEntity entity = new AgreementEntity();
            entity.setTitle("第三方共享个人信息清单");
            entity.setUrl(config.getThirdPartyShareListUrl());
            agreements.add(entity);
        }

        // The adapter is built only after the list is complete, so every row exists when the list
        // first draws.
        agreementAdapter = new AgreementAdapter(getContext(), agreements);
        listView.setAdapter(agreementAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The opener is chosen by exact title text. The summary and both
                // personal-information lists use startWithType with an extra argument of 1, and
                // the rest use start. A title changed above must be changed here too, or that row
                // switches opener.
                if(agreements.get(i).getTitle().equals("隐私协议政策摘要")||agreements.get(i).getTitle().equals("个人信息清单")||
                        agreements.get(i).getTitle().equals("第三方共享个人信息清单")){
                    WebActivity.startWithType(Q1Sdk.getInstance().getActivity(), agreements.get(i).getUrl(), true, 2, 1);
                }else{
                    WebActivity.start(Q1Sdk.getInstance().getActivity(), agreements.get(i).getUrl(), true, 2);
                }
            }
        });
        // 阻断点击事件
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻断事件
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_terms_service;
    }

}

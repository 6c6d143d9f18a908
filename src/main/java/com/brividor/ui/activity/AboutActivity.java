/*
 * Shows an about screen with an action bar (back button and title), a version label built from the
 * application's version name, and three rows that each open a web page through showWebViewActivity
 * with a title from string resources. All wiring happens once in onCreate after the layout is set,
 * because every view lookup depends on it. The head menu is allowed unless a current user exists
 * whose gender value is 1.
 */
package com.brividor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brividor.DrawableIds;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.LayoutRes;
import com.brividor.StringRes;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.ui.fragment.ActionBarFragment;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.network.ServerUrls;
import com.brividor.ui.TrinkBaseActivity;

public class AboutActivity extends TrinkBaseActivity {

    @Override
    protected boolean canShowHeadMenu() {
        UserBaseBean userBaaBean = TrinkApplication.getInstance()
                .getCurrentUser();
        // True when getCurrentUser returns null; otherwise true only when getGender() is anything
        // other than 1.
        return userBaaBean == null || userBaaBean.getGender() != 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_about_layout);
        // The action bar fragment comes from the layout just set, so this lookup has to follow
        // setContentView.
        ActionBarFragment mActionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(
                ViewResourceIds.action_bar_fragment);
        mActionBarFragment.setLeftIcon(DrawableIds.btn_back_selector, new ActionBarFragment.LeftClickListener() {
            @Override
            public void onClick(View view) {
                // The back press is reported as the "btnBack" event before the screen closes.
                UmsAgent.reportEvent(mContext, "btnBack");
                finish();
            }
        });
        mActionBarFragment.setTitleText(StringRes.setting_about);
        TextView mTextView = (TextView) findViewById(ViewResourceIds.about_version);
        // For a version name of 2.3.1, the label reads the localized prefix followed by " v2.3.1".
        mTextView.setText(getString(StringRes.str_version_number) + " v" + TrinkApplication.getInstance().getVersionName());

        RelativeLayout regColle = (RelativeLayout) findViewById(ViewResourceIds.rv_about_reg);
        RelativeLayout privateColle = (RelativeLayout) findViewById(ViewResourceIds.rv_about_private);
        RelativeLayout platformColle = (RelativeLayout) findViewById(ViewResourceIds.rv_about_platform);

        regColle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proUrl = "http://www.app-site.example/agreement.html";
                // The first two rows open fixed page addresses, and each passes its own localized
                // label as the page title.
                showWebViewActivity(proUrl, getString(StringRes.str_protocol_of_usage) + "");
            }
        });
        privateColle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proUrl = "http://www.app-site.example/privacy.html";
                showWebViewActivity(proUrl, getString(StringRes.apps_privacy_policy) + "");
            }
        });

        platformColle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read from ServerUrls.platformUrl at click time, so whatever value
                // it holds then is the one opened.
                String proUrl = ServerUrls.platformUrl;
                showWebViewActivity(proUrl, getString(StringRes.apps_platform_specification) + "");
            }
        });
    }

}

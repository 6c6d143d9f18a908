package com.brividor.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.style.URLSpan;
import android.view.View;

import com.brividor.TrinkApplication;
import com.brividor.analytics2.UmsAgent;
import com.brividor.baseBaseUi.base.helper.StringUtils;
import com.brividor.baseBaseUi.base.widget.ImagePickerDialog;
import com.brividor.event.IndexBox;
import com.brividor.event.TextBox;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.activity.PerfectInformationToLetter;

public class RedirectURLSpan extends URLSpan {
    private String url;

    private TrinkBaseActivity activity;

    public RedirectURLSpan(TrinkBaseActivity activity, String url) {
        super(url);
        this.activity = activity;
        this.url = url;
    }

    /**
     * Returns false for input StringUtils.isEmpty treats as empty; otherwise does a
     * case-insensitive substring match against seven keywords, four of which onClick also handles.
     */
    public static boolean isSpecialLink(final String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        } else {
            if (url.toLowerCase().indexOf("who_like") > -1
                    || url.toLowerCase().indexOf("page_vip") > -1
                    || url.toLowerCase().indexOf("page_diamond") > -1
                    || url.toLowerCase().indexOf("page_online") > -1
                    || url.toLowerCase().indexOf("hn-tip") > -1
                    || url.toLowerCase().indexOf("sxb-tip") > -1
                    || url.toLowerCase().indexOf("xzs-tip") > -1) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(View widget) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("www.")) {
                activity.showWebViewActivity(url, "");
            } else {
                // Checked first, so a url containing both photo and profile opens the image
                // picker.
                if (url.toLowerCase().indexOf("photo") > -1 || url.toLowerCase().indexOf("upload-icon") > -1) {
                    // 弹出拍照的弹窗
                    try {
                        activity.showInsertCropHeadImageDialog(new ImagePickerDialog.ImageAddListener() {
                            @Override
                            public void onAddImageFinish(String path, Bitmap bm) {
                                // The chosen image path is passed on as a TextBox on the event bus
                                // rather than returned.
                                EventBusHelper.getInstance().post(new TextBox(path));
                            }
                        });
                    } catch (Exception e) {
                        // A failure to open the picker is only logged; the click is still consumed
                        // by the return below.
                        e.printStackTrace();
                    }
                    return;
                }
                if (url.toLowerCase().indexOf("profile") > -1 || url.toLowerCase().indexOf("user-info") > -1) {
                    UmsAgent.reportEvent(activity, "perfectInfoClick");
                    //完善资料
                    Intent intent = new Intent(activity.getApplicationContext(), PerfectInformationToLetter.class);
                    // Passes the current user under the key userBase_key to the
                    // PerfectInformationToLetter screen.
                    intent.putExtra("userBase_key", TrinkApplication.getInstance().getCurrentUser());
                    activity.startActivity(intent);
                    return;
                }
                // Comes before the validate-mobile check, so a url containing both words lands
                // here.
                if (url.toLowerCase().indexOf("phone") > -1) {
                    UmsAgent.reportEvent(activity, "phoneClick");
                    String qs = "/setting/categoryList.do?from=adminmsg";
                    // The path is appended to the value of getBaseUrl() to build the page URL.
                    String categoryUrl = TrinkApplication.getInstance().getBaseUrl() + qs;
                    activity.showWebViewActivity(categoryUrl, "");
                    return;
                }
                if (url.toLowerCase().indexOf("validate-mobile") > -1) {
                    UmsAgent.reportEvent(activity, "phoneNumberIdentificationClick");
                    //打开手机号验证界面
                    activity.jumpPhoneVerification();
                    return;
                }
                if (url.toLowerCase().indexOf("realname") > -1) {
                    //真实身份认证
                    activity.jumpAuthentication();
                    return;
                }
                if (url.toLowerCase().indexOf("who_like") > -1) {
                    //跳转看看谁喜欢我页面
                    activity.jumpWhoLoveMe();
                    return;
                }
                if (url.toLowerCase().indexOf("page_vip") > -1) {
                    //跳转vip会员页面
                    activity.jumpBuyService(0, 22);
                    return;
                }
                if (url.toLowerCase().indexOf("page_diamond") > -1) {
                    Integer code = 11;
                    activity.showPayDiamondDialog(code.toString());
                    return;
                }
                if (url.toLowerCase().indexOf("page_online") > -1) {
                    EventBusHelper.getInstance().post(new IndexBox(2000));
                    return;
                }

                // Any link with no keyword match gets the same getBaseUrl() prefix as the phone
                // page.
                url = TrinkApplication.getInstance().getBaseUrl() + url;

                // The field now holds the prefixed url, so any later click on this span starts
                // from that value.
                activity.showWebViewActivity(url, "");
            }
        }
    }

}

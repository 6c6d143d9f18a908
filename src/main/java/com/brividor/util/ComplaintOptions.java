/*
 * Supplies, from one lazily created instance, the area of the current user and the lists of
 * complaint reasons shown for a given type. getCurrentArea asks getMatcherArea first and falls
 * back to getUserArea, and both write the area they find back into the application object, so
 * reading the area also updates it. getComplaintOptions refills one shared list each call, with
 * labels from string resources or fixed country names.
 */
package com.brividor.util;

import com.brividor.StringRes;
import com.brividor.TrinkApplication;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.MatcherInfoBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.bean.UserBean;
import com.brividor.model.response.ComplaintQuResponse;

import java.util.ArrayList;
import java.util.List;

public class ComplaintOptions {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * object.
     */
    private static volatile ComplaintOptions instance;
    private List<ComplaintQuResponse> complaintOptions;

    private ComplaintOptions() {
    }

    public static ComplaintOptions getInstance() {
        if (instance == null) {
            synchronized (ComplaintOptions.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new ComplaintOptions();
                }
            }
        }
        return instance;
    }
    /**
     * Walks current user, then matcher info, then area, and returns null as soon as a link is
     * missing; only a non-null area is written into the application.
     */
    private AreaBean getMatcherArea() {
        AreaBean areaBean = null;
        TrinkApplication app = TrinkApplication.getInstance();
        UserBean userBean = app.getCurrentUser();
        if (userBean != null) {
            MatcherInfoBean matcherInfoBean = userBean.getMatcherInfo();
            if (matcherInfoBean != null) {
                areaBean = matcherInfoBean.getArea();
                if (areaBean != null) {
                    app.setArea(areaBean);
                }
            }
        }
        return areaBean;
    }

        public AreaBean getUserArea() {
        AreaBean areaBean = null;
        TrinkApplication app = TrinkApplication.getInstance();
        UserBaseBean userBean = app.getCurrentUser();
        if (userBean != null) {
            areaBean = userBean.getArea();
            // Unlike getMatcherArea, the application's area is overwritten here even when the
            // user's area is null.
            app.setArea(userBean.getArea());
        }
        return areaBean;
    }
    public AreaBean getCurrentArea() {
        AreaBean areaBean = getMatcherArea();
        // A matcher area whose country id is 0 counts as absent: a matcher area with countryId 0
        // is dropped and the user's own area, which may be null, is returned instead.
        if (areaBean == null || areaBean.getCountryId() == 0) {
            areaBean = getUserArea();
        }
        return areaBean;
    }

    public List<ComplaintQuResponse> getComplaintOptions(int type) {

        // Every call returns this same list object, cleared and refilled, so a list a caller kept
        // from an earlier call changes on the next call.
        if (complaintOptions == null)
            complaintOptions = new ArrayList<>();
        else
            complaintOptions.clear();
        if (type == 1) {
            complaintOptions.add(new ComplaintQuResponse(11, TrinkApplication.getInstance().getString(StringRes.str_complaint_activity_b),0));
            complaintOptions.add(new ComplaintQuResponse(12, TrinkApplication.getInstance().getString(StringRes.str_complaint_activity_c),0));
            complaintOptions.add(new ComplaintQuResponse(13, TrinkApplication.getInstance().getString(StringRes.str_complaint_activity_d),0));
            complaintOptions.add(new ComplaintQuResponse(14, TrinkApplication.getInstance().getString(StringRes.str_complaint_activity_e),0));
        }else if (type == 2) {
            // Types 2 and 3 show the same four labels but carry ids 1 to 4 and 5 to 8, so only the
            // id tells them apart.
            complaintOptions.add(new ComplaintQuResponse(1, TrinkApplication.getInstance().getString(StringRes.str_videolog_e),0));
            complaintOptions.add(new ComplaintQuResponse(2, TrinkApplication.getInstance().getString(StringRes.str_videolog_f),0));
            complaintOptions.add(new ComplaintQuResponse(3, TrinkApplication.getInstance().getString(StringRes.str_videolog_g),0));
            complaintOptions.add(new ComplaintQuResponse(4, TrinkApplication.getInstance().getString(StringRes.str_videolog_h),0));
        } else if (type == 3) {
            complaintOptions.add(new ComplaintQuResponse(5, TrinkApplication.getInstance().getString(StringRes.str_videolog_e),0));
            complaintOptions.add(new ComplaintQuResponse(6, TrinkApplication.getInstance().getString(StringRes.str_videolog_f),0));
            complaintOptions.add(new ComplaintQuResponse(7, TrinkApplication.getInstance().getString(StringRes.str_videolog_g),0));
            complaintOptions.add(new ComplaintQuResponse(8, TrinkApplication.getInstance().getString(StringRes.str_videolog_h),0));
        } else if (type == 4) {
            // Country names are fixed English strings, not resources; ids run 1 to 6, then 30 to
            // 36.
            complaintOptions.add(new ComplaintQuResponse(1, "India",0));
            complaintOptions.add(new ComplaintQuResponse(2, "Indonesia",0));
            complaintOptions.add(new ComplaintQuResponse(3, "Vietnam",0));
            complaintOptions.add(new ComplaintQuResponse(4, "Thailand",0));
            complaintOptions.add(new ComplaintQuResponse(5, "Malaysia",0));
            complaintOptions.add(new ComplaintQuResponse(6, "Philippines",0));
            complaintOptions.add(new ComplaintQuResponse(30, "Egypt",0));
            complaintOptions.add(new ComplaintQuResponse(31, "Morocco",0));
            complaintOptions.add(new ComplaintQuResponse(32, "Qatar",0));
            complaintOptions.add(new ComplaintQuResponse(33, "Saudi Arabia",0));
            complaintOptions.add(new ComplaintQuResponse(34, "United Arab Emirates",0));
            complaintOptions.add(new ComplaintQuResponse(35, "Jordan",0));
            complaintOptions.add(new ComplaintQuResponse(36, "Pakistan",0));
        }
        // Any type other than 1 to 4 returns the list empty.
        return complaintOptions;
    }
}

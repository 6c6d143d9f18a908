/*
 * Shows the application's countries as a centred list of names. A tap closes the popup and hands
 * the CountryBean at that row to select, which checks the area, the user, the VIP flag and the
 * current country before changing anything.
 */
package com.brividor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brividor.DrawableIds;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.event.RowBox;
import com.brividor.model.bean.AreaBean;
import com.brividor.model.bean.CountryBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.util.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup listing the application's countries for the home list. Picking another country works as a
 * tap on the country strip does: VIP users switch the area's country and a RowBox tells the list
 * to reload; other users get the VIP intercept dialog.
 */
public class CountrySelectPop extends BasePopupWindow {
    /**
     * Same order as the adapter's names, so a row position indexes straight into it; never null.
     */
    private final List<CountryBean> countries;

    public CountrySelectPop(Context context) {
        super(context);
        setContentView(R.layout.country_select_pop);
        setPopupGravity(Gravity.CENTER);
        findViewById(R.id.ll_country_select).setBackgroundResource(DrawableIds.country_pop_bg);
        List<CountryBean> all = TrinkApplication.getInstance().getCountries();
        // A null list from the application becomes an empty one, so the popup opens with no rows
        // instead of failing.
        countries = all == null ? new ArrayList<CountryBean>() : all;
        List<String> names = new ArrayList<>();
        for (CountryBean country : countries) {
            names.add(country.getName());
        }
        ListView list = findViewById(R.id.lv_country_select);
        list.setAdapter(new ArrayAdapter<>(context, R.layout.country_select_item, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the popup closes even when select returns early or shows the
                // VIP dialog.
                dismiss();
                select(countries.get(position));
            }
        });
    }

    private void select(CountryBean country) {
        AreaBean area = TrinkApplication.getInstance().getArea();
        UserBaseBean user = TrinkApplication.getInstance().getCurrentUser();
        // With no area or user yet, or with the country already chosen, nothing changes and no
        // event is posted.
        if (area == null || user == null || area.getCountryId() == country.getId()) {
            return;
        }
        // Any value but 1 counts as non-VIP and leaves the area unchanged; the cast needs the
        // popup to have been built with a TrinkBaseActivity context.
        if (user.getIsVipUser() != 1) {
            ((TrinkBaseActivity) getContext()).showInterceptVipDialog(6);
            return;
        }
        // The shared area is updated before the RowBox is posted, so anything that reads it while
        // handling the event sees the new country.
        area.setCountryId(country.getId());
        area.setCountryLogo(country.getImageUrl());
        EventBusHelper.getInstance().post(new RowBox(country.getId(), country.getImageUrl(), 1000));
    }
}

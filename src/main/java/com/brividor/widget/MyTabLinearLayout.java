/*
 * Styles and drives a two-tab header over a ViewPager, with page 0 for received items and page 1
 * for given ones. onClick maps the two tab layouts' ids to those pages, setState recolors both
 * tabs for the selected index, and the count setters write a bracketed total under each tab.
 * onClick and the count setters do nothing while the fields they use are null.
 */
package com.brividor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.brividor.ColorRes;
import com.brividor.DrawableIds;
import com.brividor.StringRes;
import com.brividor.ViewResourceIds;
import com.brividor.ui.TrinkBaseActivity;

public class MyTabLinearLayout extends LinearLayout implements View.OnClickListener {
  private ViewPager viewPager;

  /**
   * Page indices of the two tabs; onClick and setState both key on them.
   */
  private int receivedIndex = 0;
  private int givenIndex = 1;
  private TextView receivedLabel;
  private TextView receivedCountText;
  private TextView givenLabel;
  private TextView givenCountText;

  private TrinkBaseActivity activity;
  private LinearLayout leftTab;
  private LinearLayout rightTab;

  public MyTabLinearLayout(Context context) {
    super(context);
  }

  public MyTabLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @RequiresApi(api = 11)
  public MyTabLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
  /**
   * Acts only when both tab layouts exist and value is 0 or 1, and it then also uses the four
   * label views and the activity, which must be set by then. The selected tab gets its selected
   * background, a white label and an accent-colored count, while the other tab gets grey text.
   */
  private void setState(int value) {
    if (value == this.receivedIndex && this.leftTab != null && this.rightTab != null) {
      this.leftTab.setBackgroundResource(DrawableIds.gift_me_tob_left_bg);
      this.rightTab.setBackgroundResource(DrawableIds.gift_me_tob_right_bg);
      this.receivedLabel.setTextColor(this.activity.getResources().getColor(ColorRes.white));
      this.receivedCountText.setTextColor(this.activity.getResources().getColor(ColorRes.color_08FFC2));
      this.givenLabel.setTextColor(this.activity.getResources().getColor(ColorRes.color_777777));
      this.givenCountText.setTextColor(this.activity.getResources().getColor(ColorRes.color_777777));
    } else if (value == this.givenIndex && this.rightTab != null && this.leftTab != null) {
      this.rightTab.setBackgroundResource(DrawableIds.gift_me_tob_onsetwo_bg);
      this.leftTab.setBackgroundResource(DrawableIds.gift_me_tob_oseone_bg);
      this.givenLabel.setTextColor(this.activity.getResources().getColor(ColorRes.white));
      this.givenCountText.setTextColor(this.activity.getResources().getColor(ColorRes.color_08FFC2));
      this.receivedLabel.setTextColor(this.activity.getResources().getColor(ColorRes.color_777777));
      this.receivedCountText.setTextColor(this.activity.getResources().getColor(ColorRes.color_777777));
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == ViewResourceIds.gift_me_received_lin) {
      if (this.viewPager != null) {
        this.viewPager.setCurrentItem(this.receivedIndex);
      }
    } else if (view.getId() == ViewResourceIds.gift_me_giftsgiven_lin && this.viewPager != null) {
      this.viewPager.setCurrentItem(this.givenIndex);
    }
  }

  public void setGivenDataCount(int count) {
    if(this.givenCountText != null && this.activity != null && count > 0) {
      // Counts above 999 show a fixed string resource instead of the number, counts from 1 to 999
      // show as text such as (42), and 0 or a negative count leaves the previous text in place.
      if(count > 999)
      {
        this.givenCountText.setText(this.activity.getString(StringRes.str_vistor_d));
      }
      else
      {
        this.givenCountText.setText("(" + count + ")");
      }
    }

  }

  public void setReceivedDataCount(int count) {
    // Follows the same rules as setGivenDataCount, applied to the received tab's count.
    if(this.receivedCountText != null && this.activity != null && count > 0) {
      if(count > 999)
      {
        this.receivedCountText.setText(this.activity.getString(StringRes.str_vistor_d));
      }
      else
      {
        this.receivedCountText.setText("(" + count + ")");
      }
    }

  }

  public void setOnItemClickListener(MyTabLinearLayout.OnItemClickListener callback) {

  }

  public interface OnItemClickListener {
  }
}

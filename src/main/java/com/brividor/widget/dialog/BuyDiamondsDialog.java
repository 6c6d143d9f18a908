/*
 * A frameless, translucent dialog fragment that lists the payment channels cached on the
 * application object. setActivity must come before the view is built, because the adapter receives
 * it in onCreateView. A row tap closes the dialog and reports the chosen destination and pay type
 * to the listener.
 */
package com.brividor.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.ViewResourceIds;
import com.brividor.model.response.BuyPaymentInfoResponse;
import com.brividor.ui.TrinkBaseActivity;
import com.brividor.ui.adapter.BuyPayDiamondDialogAdapter;

import java.util.List;

/**
 * Lets the user choose how to pay for diamonds, one row per payment channel the server listed. A
 * tap closes the dialog and hands the channel on: "googlePayment" for Google Play, otherwise the
 * channel's order URL, together with its pay type.
 */
public class BuyDiamondsDialog extends SafeShowDialogFragment {

    public interface PayTypeListener {
        void payType(String payType, String pageType);
    }

    /**
     * Handed to the adapter; it is null if setActivity was not called before onCreateView.
     */
    private TrinkBaseActivity activity;
    private PayTypeListener listener;

    public static BuyDiamondsDialog newInstance() {
        return new BuyDiamondsDialog();
    }

    public void setActivity(TrinkBaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no frame and a translucent theme, the layout itself draws the whole dialog surface.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_diamonds_dialog, container, false);
        view.findViewById(ViewResourceIds.diamonds_dialog_break_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        BuyPaymentInfoResponse info = TrinkApplication.getInstance().getBuyPaymentInfo();
        // A missing response and a missing channel list are both treated as no channels.
        final List<BuyPaymentInfoResponse.ThirdPayConfigBean> configs = info == null ? null : info.getThirdPayConfig();
        // Without the server's channel list the dialog shows only its title and close icon.
        if (configs != null) {
            RecyclerView recyclerView = view.findViewById(ViewResourceIds.buy_payment_info_dialog_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            BuyPayDiamondDialogAdapter adapter = new BuyPayDiamondDialogAdapter(activity);
            adapter.setData(configs);
            adapter.setOnItemClickLintent(new BuyPayDiamondDialogAdapter.OnItemClickLintent() {
                @Override
                public void onItemClick(int pos) {
                    // The dialog closes before the listener runs, so the listener may open its own
                    // screen.
                    dismiss();
                    // The row index is looked up in the same list that was passed to setData.
                    BuyPaymentInfoResponse.ThirdPayConfigBean bean = configs.get(pos);
                    // With no listener or a null row, a tap only closes the dialog.
                    if (listener != null && bean != null) {
                        // isThirdPay 1 sends the row's redirect URL. Any other value, such as 0,
                        // sends "googlePayment".
                        listener.payType(bean.getIsThirdPay() == 1 ? bean.getRedirectUrl() : "googlePayment", bean.getPayType());
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return view;
    }
}

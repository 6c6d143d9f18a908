package com.brividor.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.brividor.R;

/**
 * Dialog made by {@link Builder}. The builder keeps the content view and the window settings and
 * creates the dialog on the first show.
 */
public class ChoiceDialogView extends AppCompatDialog {

    public ChoiceDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Subclasses set their layout, look up their views and register clicks in the constructor.
     * Views are inflated at once, so findViewById works before the dialog exists.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {
        private final Context context;
        private ChoiceDialogView dialog;
        private View contentView;
        private int themeId = R.style.ChoiceDialogTheme;
        private int animStyle;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;
        private float dimAmount = 0.5f;

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(int layoutId) {
            // A throw-away parent keeps the layout's own width and height params.
            contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            return (B) this;
        }

        public B setThemeStyle(int themeId) {
            this.themeId = themeId;
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
        }

        public Context getContext() {
            return context;
        }

        public Resources getResources() {
            return context.getResources();
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return ContextCompat.getSystemService(context, serviceClass);
        }

        public boolean post(Runnable action) {
            return contentView.post(action);
        }

        /**
         * Null until the first show.
         */
        public ChoiceDialogView getDialog() {
            return dialog;
        }

        /**
         * The settings are read once, when the dialog is created; later setters do not reach a
         * dialog that already exists.
         */
        public void show() {
            if (dialog == null) {
                dialog = new ChoiceDialogView(context, themeId);
                dialog.setContentView(contentView);
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                Window window = dialog.getWindow();
                if (window != null) {
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    window.setLayout(params.width, params.height);
                    window.setGravity(gravity);
                    window.setDimAmount(dimAmount);
                    if (animStyle != 0) {
                        window.setWindowAnimations(animStyle);
                    }
                }
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}

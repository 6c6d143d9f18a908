/*
 * Drives the online matching screen. Avatar slots pop in and shrink away while idle, and a tap
 * shows a GIF and sends a fast-match request. The constructor wires clicks, measures the screen
 * and observes the activity-scoped ViewModel. A user posted by the ViewModel flows through
 * startMatching into a three-second timer that shows the success dialog. startTimerHeaders fills
 * the slots once and creates the PeriodicTask whose callback runs setImageHeader, which swaps one
 * avatar per run. cancelAnimation and cancelMatching share mDisposable and the flags in MatchBean
 * to stop pending work.
 */
package com.brividor.ui.matching.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.brividor.R;
import com.brividor.TrinkApplication;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.binding.OnlineMatchingBinding;
import com.brividor.binding.RipplePersonBinding;
import com.brividor.model.bean.ImageBean;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.ui.matching.NumListBean;
import com.brividor.ui.matching.OnlineMatchingViewModel;
import com.brividor.ui.matching.widget.MatchSuccessDialog;
import com.brividor.util.ActivityHelper;
import com.brividor.util.AnimationHelper;
import com.brividor.util.GlideImageLoader;
import com.brividor.util.PeriodicTask;
import com.brividor.widget.dialog.VideoHistoryDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.TypeCastException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MatchFragmentController implements View.OnClickListener, LifecycleOwner {

    /**
     * getActivity supplies the context for every Glide, dialog and ViewModel call, and the
     * matching flag decides which branch cancelMatching takes.
     */
    private final MatchBean matchHelper;
    private OnlineMatchingBinding binding;
    private PeriodicTask mTimerHeaders;

    private MatchSuccessDialog mMatchSuccessDialog;
    /**
     * Handle of the pending success timer, kept so both cancel methods can dispose it before the
     * dialog appears.
     */
    private Disposable mDisposable;
    private GifDrawable mDrawable;
    private RipplePersonBinding mInclude;
    /**
     * The fifteen avatar slots of the ripple layout. setImageHeader treats a slot whose visibility
     * is INVISIBLE as free.
     */
    private ImageView[] mIvArr;
    /**
     * Screen width and the height below the status bar are used for both the GIF preload and the
     * GIF load, so both requests ask Glide for the same size.
     */
    private int mWidth;
    private int mHeight;
    private VideoHistoryDialog mVideoHistoryDialog;

    private final Random mRandom = new Random();

    public OnlineMatchingViewModel mViewModel;
    private NumListBean mNumListBean;


    public MatchFragmentController(OnlineMatchingBinding binding, MatchBean matchHelper) {

        this.matchHelper = matchHelper;
        this.binding = binding;
        initView();
    }

    /**
     * Inverse of startMatchUI: hides the GIF and brings back the idle layout.
     */
    private void endMatchUI() {
        binding.matchGifIcon.setVisibility(View.INVISIBLE);
        binding.groupLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 获得随机数
     */
    public static int get_random(int min, int max) {
        // Math.random() lies in [0, 1), so v lies in [0, max - min + 1) and truncation yields
        // min..max inclusive. For example, get_random(3000, 6000) gives 3000 to 6000.
        double v = (max - min + 1) * Math.random();
        return (int) (min + v);
    }

    private void initView() {
        mInclude = binding.includedBinding;

        binding.matchNowText.setOnClickListener(this);
        binding.historyIcon.setOnClickListener(this);

        mIvArr = new ImageView[]{
                mInclude.ivHeadOne,
                mInclude.ivHeadTwo,
                mInclude.ivHeadThree,
                mInclude.ivHeadFour,
                mInclude.ivHeadFive,
                mInclude.ivHeadSix,
                mInclude.ivHeadSeven,
                mInclude.ivHeadEight,
                mInclude.ivHeadNine,
                mInclude.ivHeadTen,
                mInclude.ivHeadEleven,
                mInclude.ivHeadTwelve,
                mInclude.ivHeadThirteen,
                mInclude.ivHeadFourteen,
                mInclude.ivHeadFifteen
        };

        // Metrics must be loaded before the getters below read them.
        ActivityHelper.loadScreenMetrics(matchHelper.getActivity());
        mWidth = ActivityHelper.getScreenWidth();
        mHeight = ActivityHelper.getScreenHeight() - ActivityHelper.getStatusBarHeight(matchHelper.getActivity());

            // Preloading at the same size that startMatchUI later requests lets that load come
            // from Glide's resource cache. Screens with either side of 500 px or less skip the
            // preload.
            if (mWidth > 500 && mHeight > 500) {
            Glide.with(matchHelper.getActivity())
                    .load(R.drawable.icon_matching_gif)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .preload(mWidth, mHeight);

        }

        try {
            mDrawable = (GifDrawable) binding.matchGifIcon.getDrawable();
        } catch (TypeCastException e) {
            e.printStackTrace();
        }


        // Runs last because it registers the LiveData observer, which can reach startMatching and
        // the views set up above.
        initData();
    }

    private void setAnimation() {
        // The match button starts pulsing at once; the ripple behind the avatars appears only
        // after 1000 ms.
        AnimationHelper.getInstance().startScaleAnimation(binding.matchNowText);

        mInclude.ripplePerson.postDelayed(new Runnable() {
            @Override
            public void run() {
                matchHelper.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInclude.ripplePerson.setVisibility(View.VISIBLE);
                        mInclude.ripplePerson.startRippleAnimation();
                    }
                });
            }
        }, 1000);
    }

    /**
     * The first call builds the popup. Later calls reuse the same instance, refreshing the history
     * and re-applying the settings before showing it again.
     */
    private void showVideoHistory() {
        if (mVideoHistoryDialog == null) {
            mVideoHistoryDialog = new VideoHistoryDialog(matchHelper.getActivity());
            mVideoHistoryDialog.requestHistory();
            mVideoHistoryDialog.setPopupGravity(Gravity.BOTTOM);
            mVideoHistoryDialog.setBackPressEnable(true);
            mVideoHistoryDialog.setOutSideDismiss(true);

            mVideoHistoryDialog.showPopupWindow();
        } else {
            mVideoHistoryDialog.requestHistory();
            mVideoHistoryDialog.setPopupGravity(Gravity.BOTTOM);
            mVideoHistoryDialog.setBackPressEnable(true);
            mVideoHistoryDialog.setOutSideDismiss(true);

            mVideoHistoryDialog.showPopupWindow();
        }
    }


    private void startMatchUI() {
        // Loads the GIF at the size measured in initView, then swaps the idle layout for it; the
        // layout stays hidden until endMatchUI.
        Glide.with(matchHelper.getActivity())
                .load(R.drawable.icon_matching_gif)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(mWidth, mHeight)
                .into(binding.matchGifIcon);

        binding.groupLayout.setVisibility(View.INVISIBLE);
        binding.matchGifIcon.setVisibility(View.VISIBLE);

    }

    private void startMatching(UserBaseBean mUserBaseBean) {
        // The flag is set before the timer is scheduled, so a cancel during the three-second wait
        // takes the matching branch of cancelMatching.
        matchHelper.setMatching(true);
        startMatchingSuccess(mUserBaseBean);
        AppLogger.infoWithTag("Matching", "开启匹配");
        AppLogger.infoWithTag("Matching-----UI", "取消头像轮训");

    }


    @SuppressLint("CheckResult")
    private void startMatchingSuccess(UserBaseBean mUserBaseBean) {
        // The dialog is built now with a random value from 3000 to 6000 but shown only when the
        // timer fires. The timer's single tick is observed on the main thread, where showing the
        // dialog is allowed.
        mMatchSuccessDialog = MatchSuccessDialog.newInstance(mUserBaseBean, get_random(3000, 6000));
        // 进度结束之后进行刷新
        mDisposable = Flowable
                .timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // endMatchUI and cancelAnimation run before the dialog, so the GIF, pulse
                        // and ripple are stopped and mTimerHeaders is told to stop behind it.
                        endMatchUI();
                        cancelAnimation();
                        mMatchSuccessDialog.show(matchHelper.getActivity().getSupportFragmentManager(), "");
                        AppLogger.infoWithTag("Matching", "匹配完成");

                    }
                }).subscribe();

    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void animatorScaleBig(final View view) {
        try {
            view.setVisibility(View.VISIBLE);

            // Keyframes 0, 1.2, 1, 1.1, 1 over 1000 ms: the view grows from nothing, overshoots by
            // 20%, settles, overshoots by 10% and rests at full size. Visibility is set first so
            // the growth can be seen.
            PropertyValuesHolder X = PropertyValuesHolder.ofFloat("scaleX", 0, 1.2f, 1f, 1.1f, 1f);
            PropertyValuesHolder Y = PropertyValuesHolder.ofFloat("scaleY", 0, 1.2f, 1f, 1.1f, 1f);

            ObjectAnimator.ofPropertyValuesHolder(view, X, Y)
                    .setDuration(1000)
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void animatorScaleBigDelay(final View view) {
        // The delay lies in 1000..1499 ms, since nextInt(500) returns 0..499. This per-slot
        // randomness staggers the pop-ins that startTimerHeaders starts together.
        final int v = 1000 + mRandom.nextInt(500);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                matchHelper.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
                    public void run() {
                        try {
                            view.setVisibility(View.VISIBLE);
                            PropertyValuesHolder X = PropertyValuesHolder.ofFloat("scaleX", 0, 1.2f, 1f, 1.1f, 1f);
                            PropertyValuesHolder Y = PropertyValuesHolder.ofFloat("scaleY", 0, 1.2f, 1f, 1.1f, 1f);

                            ObjectAnimator.ofPropertyValuesHolder(view, X, Y)
                                    .setDuration(1000)
                                    .start();

                            view.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, v);


    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void animatorScaleSmall(final View view) {
        try {
            // Six evenly spaced keyframes scale the view from 1 down to 0 over 1300 ms.
            PropertyValuesHolder X = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
            PropertyValuesHolder Y = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, X, Y);

            animator.setDuration(1300).start();

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Hiding the view at the end returns the slot to INVISIBLE, which marks it as
                    // free for the next setImageHeader run.
                    view.setVisibility(View.INVISIBLE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAnimation() {
        // All steps share one try. If mTimerHeaders is still null, the NullPointerException is
        // caught at that last step.
        try {
            AnimationHelper.getInstance().stopAnimations(binding.matchNowText);
            mInclude.ripplePerson.stopRippleAnimation();

            if (mDisposable != null) {
                mDisposable.dispose();
                mDisposable = null;
            }

            mTimerHeaders.stop();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void cancelMatching() {

        try {
            // The order is: restore the UI, dispose, set isKey true and matching false, then stop
            // the GIF. A null mDrawable skips whatever follows it.
            if (matchHelper.isMatching()) {
                // 关闭匹配动画
                endMatchUI();
                // 取消倒计时
                if (mDisposable != null) {
                    mDisposable.dispose();
                    mDisposable = null;
                }

                // 更改标记位
                matchHelper.setKey(true);
                matchHelper.setMatching(false);
                // 关闭GIF
                if (mDrawable.isRunning()) {
                    mDrawable.stop();
                }
                AppLogger.infoWithTag("Matching", "取消匹配");
            } else {
                // When no match is running, the key flag is cleared instead.
                matchHelper.setKey(false);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Borrowing the activity's lifecycle ties the observer registered in initData to the
        // activity, so LiveData stops delivering once the activity is destroyed.
        return matchHelper.getActivity().getLifecycle();
    }

    public void initData() {
        // Scoped to the activity, so the controller shares one ViewModel with anything else that
        // asks from the same activity, and the ViewModel survives configuration changes.
        mViewModel = new ViewModelProvider(matchHelper.getActivity(), new ViewModelProvider.AndroidViewModelFactory(TrinkApplication.getInstance())).get(OnlineMatchingViewModel.class);

        mViewModel.mUserViewLiveData.observe(this, mUserBaseBeanObserver);

    }

    Observer<UserBaseBean> mUserBaseBeanObserver = new Observer<UserBaseBean>() {
        @Override
        public void onChanged(UserBaseBean mUserBaseBean) {

            // Each user posted by the ViewModel goes straight into startMatching and its success
            // timer.
            startMatching(mUserBaseBean);

        }
    };


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_match_now) {
            // Taps that AppUtils.isRapidRepeat flags within a 2 * 1000 window are dropped before
            // any UI change or request.
            if (AppUtils.isRapidRepeat(2 * 1000)) {
                return;
            }
            // The GIF is shown before the request goes out; the result arrives later through
            // mUserViewLiveData.
            startMatchUI();
            mViewModel.requestNet();
        } else if (id == R.id.iv_history) {
            showVideoHistory();
        }
    }


    public void setImageHeader() {
        // One run swaps a single avatar. With fewer than 14 users, the first slots are refilled
        // first. Then a random user is loaded into the first free slot and a random visible slot
        // is shrunk away.
        final List<UserBaseBean> userBeans = TrinkApplication.getInstance().getRandomUsers();

        if (userBeans != null && userBeans.size() != 0) {

            AppLogger.infoWithTag("Matching------List", userBeans.size() + "");
            Flowable<NumListBean> flowable = Flowable.create(emitter -> {
                // Only lists shorter than 14 are refilled here, one slot per user. With 10 users,
                // slots 0..9 are loaded and grown, and slots 10..14 are left untouched.
                if (userBeans.size() < 14) {
                    final int min = Math.min(userBeans.size(), 14);
                    for (int i = 0; i < min; i++) {
                        ImageBean mImage = userBeans.get(i).getImage();
                        GlideImageLoader.getInstance().loadHeadCrossFade(matchHelper.getActivity(), mIvArr[i], mImage.getThumbnailUrl());

                        animatorScaleBig(mIvArr[i]);

                    }

                }


                // randomV picks the user to load and randomG the slot that may shrink. Both bounds
                // are exclusive, so randomG spans 0..14.
                int randomV = mRandom.nextInt(userBeans.size());

                int randomG = mRandom.nextInt(mIvArr.length);

                View invisibleView = null;

                // the first invisible avatar slot receives the next image
                for (ImageView mImageView : mIvArr) {
                    int visibility = mImageView.getVisibility();
                    if (visibility == View.INVISIBLE) {
                        invisibleView = mImageView;

                        try {
                            // A fresh clone per run keeps the emitted item from sharing fields
                            // with the one emitted before.
                            mNumListBean = NumListBean.getNumListBean();

                            mNumListBean.setRandomV(randomV);
                            mNumListBean.setImageView((ImageView) invisibleView);

                            break;

                        } catch (NullPointerException npe) {
                            AppLogger.infoWithTag("Matching------Exception", npe.getMessage());
                        }
                    }
                }

                // randomG is recorded only if that slot is showing; otherwise the item keeps the
                // value it was cloned with.
                if (mIvArr[randomG].getVisibility() == View.VISIBLE) {
                    mNumListBean.setRandomG(randomG);
                }


                // Exactly one item is emitted per run, followed by completion.
                emitter.onNext(mNumListBean);
                emitter.onComplete();
            }, BackpressureStrategy.ERROR);

            flowable.subscribeOn(Schedulers.newThread());
            flowable.observeOn(AndroidSchedulers.mainThread());

            Subscriber<NumListBean> mSubscriber = new Subscriber<NumListBean>() {
                @Override
                public void onSubscribe(Subscription s) {
                    // Requesting Long.MAX_VALUE lifts the demand limit, so the ERROR backpressure
                    // strategy is not triggered by the single item.
                    s.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(NumListBean mNumListBean) {

                    try {

                        // Loads user randomV into the chosen free slot and grows it.
                        GlideImageLoader.getInstance().loadHeadCrossFade(matchHelper.getActivity(), mNumListBean.getImageView(), userBeans.get(mNumListBean.getRandomV()).getImage().getThumbnailUrl());

                        animatorScaleBig(mNumListBean.getImageView());

                        // Zero doubles as "no slot chosen", so slot 0 is never shrunk from here.
                        if (mNumListBean.getRandomG() != 0) {
                            animatorScaleSmall(mIvArr[mNumListBean.getRandomG()]);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.infoWithTag("Matching------Exception", e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    AppLogger.infoWithTag("Matching------Exception", e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            };

            // Subscribing and observing on the main thread means the create block above, which
            // touches views, also runs on the main thread.
            flowable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(mSubscriber);

        }
    }

    @SuppressLint("CheckResult")
    public void startTimerHeaders() {
        // If the task exists and reports running, the slots and ripple are already animating, so a
        // repeat call does nothing.
        if (mTimerHeaders != null && mTimerHeaders.isRunning()) {
            return;
        }
        // One second later, up to the first 14 users are loaded into slots 0..13, each growing
        // after its own random delay. With 20 users only 14 load; with 5 users only slots 0..4
        // load.
        Flowable
                .timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        final List<UserBaseBean> userBaseBeans = TrinkApplication.getInstance().getRandomUsers();

                        if (userBaseBeans != null && userBaseBeans.size() > 0) {

                            final int min = Math.min(userBaseBeans.size(), 14);

                            for (int i = 0; i < min; i++) {

                                ImageBean mImage = userBaseBeans.get(i).getImage();

                                GlideImageLoader.getInstance().loadHeadCrossFade(
                                        matchHelper.getActivity(), mIvArr[i], mImage.getThumbnailUrl());

                                animatorScaleBigDelay(mIvArr[i]);
                            }
                        }

                    }
                });

        // The pulse and delayed ripple start right away, before the one-second avatar fill.
        setAnimation();

        // Each success callback from PeriodicTask runs setImageHeader. The task is kept in a field
        // so cancelAnimation can stop it and the guard above can see it running.
        mTimerHeaders = new PeriodicTask(3000, 5000, new PeriodicTask.SuccessCallback() {
            @Override
            public void success() {
                setImageHeader();
                AppLogger.infoWithTag("Matching-----UI", "开启头像轮训");
            }
        });


    }
}

/*
 * Sends a fast-match request and turns its response into LiveData. requestNet goes out through
 * ApiClient with the shared callback. Its onSuccess posts the matched user to mUserViewLiveData
 * for observers such as the matching controller. A failed or userless reply is only shown as a
 * toast or logged.
 */
package com.brividor.ui.matching;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brividor.baseBaseUi.base.callback2.HttpCallback;
import com.brividor.baseBaseUi.base.util.AppLogger;
import com.brividor.baseBaseUi.base.util.AppUtils;
import com.brividor.model.bean.UserBaseBean;
import com.brividor.model.response.MatchingResponse;
import com.brividor.network.ApiClient;

import java.util.List;

public class OnlineMatchingViewModel extends AndroidViewModel {

    public final MutableLiveData<List<UserBaseBean>> mListMutableLiveData = new MutableLiveData<>();
    public final MutableLiveData<UserBaseBean> mUserViewLiveData = new MutableLiveData<>();

    public OnlineMatchingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * First asks ApiClient to cancel whatever is registered for this callback and path, then sends
     * the fast match with MatchingResponse as the expected result type.
     */
    public void requestNet() {
        ApiClient.getInstance().cancelRequest(mNewHttpResponeCallBack, "/headsetmsg/headsetsendFastMatch");
        ApiClient.getInstance().sendFastMatch(MatchingResponse.class, mNewHttpResponeCallBack);
    }

    /**********************  net call back callback start **************************/

    HttpCallback mNewHttpResponeCallBack = new HttpCallback() {
        @Override
        public void onSuccess(String url, Object result) {
            // The cast assumes ApiClient delivers an instance of the class passed to
            // sendFastMatch; a null result is ignored without any message.
            MatchingResponse response = (MatchingResponse) result;
            if (response != null) {
                if (response.getIsSucceed() == 1) {
                    final UserBaseBean mUserBaseBean = response.getMatchUser();
                    if (mUserBaseBean != null) {
                        // postValue rather than setValue lets this run from whatever thread the
                        // callback uses; LiveData delivers the value to observers on the main
                        // thread.
                        mUserViewLiveData.postValue(mUserBaseBean);
                    } else {
                        AppLogger.infoWithTag("Matching -----Net", "matchUser==Null");
                    }
                } else {
                    AppUtils.showToast(response.getMsg());
                }
            }

        }

        @Override
        public void onResponeStart(String url) {

        }

        @Override
        public void onLoading(String url, long progress, long total) {

        }

        @Override
        public void onFailure(String url, Throwable throwable, int errorNo, String strMsg) {
            AppLogger.infoWithTag("Matching -----Net", strMsg + "----" + errorNo);
        }
    };

    /**********************  net call back callback end **************************/

}

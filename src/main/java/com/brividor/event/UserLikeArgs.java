/*
 * A class whose only member is a constructor taking one UserLikeMeViewsBean.
 */
package com.brividor.event;

import com.brividor.model.response.WhoLoveMeResponse;

// 喜欢我的用户
public class UserLikeArgs {
    public UserLikeArgs(WhoLoveMeResponse.UserLikeMeViewsBean entity) {
    }
}

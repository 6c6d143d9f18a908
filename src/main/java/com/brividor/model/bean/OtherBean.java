/*
 * Carries a batch of display switches, prices, texts and links for the client, most as int flags
 * where 1 turns a feature on, plus two lists of poster entries. Every field is set and read
 * through plain accessors with no checks, so unset ints stay 0 and unset strings and lists stay
 * null. Three of the message-list flags also have boolean helpers that compare against 1; the
 * other flags must be compared by the caller. Being Serializable, the whole bundle, poster entries
 * included, can be passed or stored as one object.
 */
package com.brividor.model.bean;

import java.io.Serializable;
import java.util.List;

public class OtherBean implements Serializable {

    /**
     * Serialization depends on this id; instances written under a different value are rejected
     * with InvalidClassException when read back.
     */
    private static final long serialVersionUID = -8090822078369273728L;

    //优惠券是否被使用 0 未被使用
    private int couponState;
    private int backAppFlag;// 返回应用弹窗flah  0隐藏  1显示
    private int isUseNewPrice;//是否使用新的价格：1. 使用新价格
    /**
     * getPosterVipList returns this stored reference itself, and it is null until set, so callers
     * iterating it need a null check first.
     */
    private List<PosterInfoBean> posterVipList;//vip推荐信息
    private List<PosterInfoBean> posterDiamondList;//钻石推荐信息
    private int isShowMemberCenter;//是否显示会员中心：1. 显示
    private int isShowGiveHF;//是否显示赠送花费 1显示 0不显示
    private int isEnterVideoComment;//是否直接进入评论区 1. 直接进入评论区
    private String signSuccessDesc;//签到成功任务发少彩信
    private int showGiftDialogFlag;//显示礼品弹窗 1：显示
    private String voicePriceDes;//语音价格描述：多人语音（钻石/分钟，8人起）
    private int vipRenewFlag;//续费弹窗标识：1. 表示是续费  0 购买弹窗样式
    /**
     * Only 1 and 2 have a listed meaning; the default 0 matches neither, so a caller must decide
     * what an unset value does.
     */
    private int payFormFlag;//1 走app原生样式  2 h5 网页样式
    private int msgListHeartFlag;//是否新会话列表金币数消耗提醒1显示，0 不显示
    private int msgListHeartbeatDescFlag;//是否新会话列表金币数消耗提醒文案  1 藏文案， 0 显示文案
    private int msgListHeartAndDescFlag;//是否新会话列表顶部提心吊胆合并  1：表示合并 0：表示显示2个的
    /**
     * Both 0 and 1 are listed as the newest-message case, so the default 0 lands in the same case
     * as an explicit 1.
     */
    private int msgListLastMessageFlag;//是否新会话列表顶部提心吊胆合并中间显示的什么 0，1 表示最新一条消息， 2：表示最新一条消息的未读数
    /**
     * Unlike three of its neighbours this flag has no boolean helper, so callers compare the raw
     * value with 1 themselves.
     */
    private int msgListHeartTopFlag;//是否新会话列表顶部提心吊胆  1：表示显示  0：隐藏
    private String recommendUrl;//发现页面网站url
    private String couponUrl;
    private String verifyQQUrl;

    public int getBackAppFlag() {
        return backAppFlag;
    }

    public int getCouponState() {
        return couponState;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public int getIsEnterVideoComment() {
        return isEnterVideoComment;
    }

    public int getIsShowGiveHF() {
        return isShowGiveHF;
    }

    public int getIsShowMemberCenter() {
        return isShowMemberCenter;
    }

    public int getIsUseNewPrice() {
        return isUseNewPrice;
    }

    public int getMsgListHeartAndDescFlag() {
        return msgListHeartAndDescFlag;
    }

    public int getMsgListHeartFlag() {
        return msgListHeartFlag;
    }

    public int getMsgListHeartTopFlag() {
        return msgListHeartTopFlag;
    }

    public int getMsgListHeartbeatDescFlag() {
        return msgListHeartbeatDescFlag;
    }

    public int getMsgListLastMessageFlag() {
        return msgListLastMessageFlag;
    }

    public int getPayFormFlag() {
        return payFormFlag;
    }

    public List<PosterInfoBean> getPosterDiamondList() {
        return posterDiamondList;
    }

    public List<PosterInfoBean> getPosterVipList() {
        return posterVipList;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public int getShowGiftDialogFlag() {
        return showGiftDialogFlag;
    }

    public String getSignSuccessDesc() {
        return signSuccessDesc;
    }

    public String getVerifyQQUrl() {
        return verifyQQUrl;
    }

    public int getVipRenewFlag() {
        return vipRenewFlag;
    }

    public String getVoicePriceDes() {
        return voicePriceDes;
    }

    /**
     * True only when the flag is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isMsgListHeartAndDescEnable() {
        return msgListHeartAndDescFlag == 1 ;
    }

    public boolean isMsgListHeartEnable() {
        return msgListHeartFlag == 1 ;
    }

    /**
     * True only for exactly 1, the value the field's note pairs with hiding the text; the default
     * 0 yields false.
     */
    public boolean isMsgListHeartbeatDescEnable() {
        return msgListHeartbeatDescFlag == 1 ;
    }

    public void setBackAppFlag(int backAppFlag) {
        this.backAppFlag = backAppFlag;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setIsEnterVideoComment(int isEnterVideoComment) {
        this.isEnterVideoComment = isEnterVideoComment;
    }

    public void setIsShowGiveHF(int isShowGiveHF) {
        this.isShowGiveHF = isShowGiveHF;
    }

    public void setIsShowMemberCenter(int isShowMemberCenter) {
        this.isShowMemberCenter = isShowMemberCenter;
    }

    public void setIsUseNewPrice(int isUseNewPrice) {
        this.isUseNewPrice = isUseNewPrice;
    }

    public void setMsgListHeartAndDescFlag(int msgListHeartAndDescFlag) {
        this.msgListHeartAndDescFlag = msgListHeartAndDescFlag;
    }

    public void setMsgListHeartFlag(int msgListHeartFlag) {
        this.msgListHeartFlag = msgListHeartFlag;
    }

    public void setMsgListHeartTopFlag(int msgListHeartTopFlag) {
        this.msgListHeartTopFlag = msgListHeartTopFlag;
    }

    public void setMsgListHeartbeatDescFlag(int msgListHeartbeatDescFlag) {
        this.msgListHeartbeatDescFlag = msgListHeartbeatDescFlag;
    }

    public void setMsgListLastMessageFlag(int msgListLastMessageFlag) {
        this.msgListLastMessageFlag = msgListLastMessageFlag;
    }

    public void setPayFormFlag(int payFormFlag) {
        this.payFormFlag = payFormFlag;
    }

    public void setPosterDiamondList(List<PosterInfoBean> posterDiamondList) {
        this.posterDiamondList = posterDiamondList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getPosterVipList.
     */
    public void setPosterVipList(List<PosterInfoBean> posterVipList) {
        this.posterVipList = posterVipList;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setShowGiftDialogFlag(int showGiftDialogFlag) {
        this.showGiftDialogFlag = showGiftDialogFlag;
    }

    public void setSignSuccessDesc(String signSuccessDesc) {
        this.signSuccessDesc = signSuccessDesc;
    }

    public void setVerifyQQUrl(String verifyQQUrl) {
        this.verifyQQUrl = verifyQQUrl;
    }

    public void setVipRenewFlag(int vipRenewFlag) {
        this.vipRenewFlag = vipRenewFlag;
    }

    public void setVoicePriceDes(String voicePriceDes) {
        this.voicePriceDes = voicePriceDes;
    }
}

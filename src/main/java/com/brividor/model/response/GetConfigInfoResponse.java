/*
 * Gathers the app's configuration sections into one Serializable holder. The sections are about,
 * greeting butler, voice diamond list, do-not-disturb, matchmaker, member center, other, male pay,
 * pay URL, popup, push, QA, reply and greeting settings, plus a shuffled pay list. Each section is
 * a separate bean type held by reference, and the class only stores and returns them. One field
 * name differs from its accessors, which matters to any code that maps fields by name.
 */
package com.brividor.model.response;

import com.brividor.model.bean.AboutBean;
import com.brividor.model.bean.ButlerBean;
import com.brividor.model.bean.DisturbBean;
import com.brividor.model.bean.MatchmakerBean;
import com.brividor.model.bean.MemberCenterBean;
import com.brividor.model.bean.OtherBean;
import com.brividor.model.bean.PayMaleBean;
import com.brividor.model.bean.PayUrlBean;
import com.brividor.model.bean.PopupBean;
import com.brividor.model.bean.PushCfgBean;
import com.brividor.model.bean.QACfgBean;
import com.brividor.model.bean.ReplyBean;
import com.brividor.model.bean.SayHelloCfgBean;
import com.brividor.model.bean.VoiceDiamondBean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取配置信息实体类
 */
public class GetConfigInfoResponse implements Serializable {

    /**
     * Fixed id for Java serialization. It keeps stored instances readable across compatible field
     * changes.
     */
    private static final long serialVersionUID = -1651888948885560367L;
    /**
     * Each Cfg field is null until its setter runs, so a caller reading any section must allow for
     * that.
     */
    private AboutBean aboutCfg;
    /**
     * The field is named sayHelloButlerCfg, but its accessors are getButlerCfg and setButlerCfg. A
     * field-name mapper therefore sees sayHelloButlerCfg, while a bean-property reader sees
     * butlerCfg.
     */
    private ButlerBean sayHelloButlerCfg;
    /**
     * One of the two list fields, along with payShuffList. It is null until set and is returned as
     * the same object.
     */
    private List<VoiceDiamondBean> diamondConfig;
    private DisturbBean disturbCfg;
    private MatchmakerBean matchmakerCfg;
    private MemberCenterBean memberCenterCfg;
    private OtherBean otherCfg;
    private PayMaleBean payMaleCfg;
    /**
     * Strings are kept in the order given. Nothing in this class shuffles or copies the list.
     */
    private List<String> payShuffList;
    private PayUrlBean payUrlCfg;
    private PopupBean popupCfg;
    private PushCfgBean pushCfg;
    private QACfgBean qaCfg;
    private ReplyBean replyCfg;
    private SayHelloCfgBean sayHelloCfg;

    public AboutBean getAboutCfg() {
        return aboutCfg;
    }

    /**
     * Returns sayHelloButlerCfg. The property name this getter implies is butlerCfg, not the field
     * name.
     */
    public ButlerBean getButlerCfg() {
        return sayHelloButlerCfg;
    }

    public List<VoiceDiamondBean> getDiamondConfig() {
        return diamondConfig;
    }

    public DisturbBean getDisturbCfg() {
        return disturbCfg;
    }

    public MatchmakerBean getMatchmakerCfg() {
        return matchmakerCfg;
    }

    public MemberCenterBean getMemberCenterCfg() {
        return memberCenterCfg;
    }

    public OtherBean getOtherCfg() {
        return otherCfg;
    }

    public PayMaleBean getPayMaleCfg() {
        return payMaleCfg;
    }

    public List<String> getPayShuffList() {
        return payShuffList;
    }

    public PayUrlBean getPayUrlCfg() {
        return payUrlCfg;
    }

    public PopupBean getPopupCfg() {
        return popupCfg;
    }

    public PushCfgBean getPushCfg() {
        return pushCfg;
    }

    public QACfgBean getQaCfg() {
        return qaCfg;
    }

    public ReplyBean getReplyCfg() {
        return replyCfg;
    }

    public SayHelloCfgBean getSayHelloCfg() {
        return sayHelloCfg;
    }

    public void setAboutCfg(AboutBean aboutCfg) {
        this.aboutCfg = aboutCfg;
    }

    /**
     * Writes into sayHelloButlerCfg, even though the parameter is called butlerCfg.
     */
    public void setButlerCfg(ButlerBean butlerCfg) {
        this.sayHelloButlerCfg = butlerCfg;
    }

    public void setDiamondConfig(List<VoiceDiamondBean> diamondConfig) {
        this.diamondConfig = diamondConfig;
    }

    public void setDisturbCfg(DisturbBean disturbCfg) {
        this.disturbCfg = disturbCfg;
    }

    public void setMatchmakerCfg(MatchmakerBean matchmakerCfg) {
        this.matchmakerCfg = matchmakerCfg;
    }

    public void setMemberCenterCfg(MemberCenterBean memberCenterCfg) {
        this.memberCenterCfg = memberCenterCfg;
    }

    public void setOtherCfg(OtherBean otherCfg) {
        this.otherCfg = otherCfg;
    }

    public void setPayMaleCfg(PayMaleBean payMaleCfg) {
        this.payMaleCfg = payMaleCfg;
    }

    public void setPayShuffList(List<String> payShuffList) {
        this.payShuffList = payShuffList;
    }

    public void setPayUrlCfg(PayUrlBean payUrlCfg) {
        this.payUrlCfg = payUrlCfg;
    }

    public void setPopupCfg(PopupBean popupCfg) {
        this.popupCfg = popupCfg;
    }

    public void setPushCfg(PushCfgBean pushCfg) {
        this.pushCfg = pushCfg;
    }

    public void setQaCfg(QACfgBean qaCfg) {
        this.qaCfg = qaCfg;
    }

    public void setReplyCfg(ReplyBean replyCfg) {
        this.replyCfg = replyCfg;
    }

    public void setSayHelloCfg(SayHelloCfgBean sayHelloCfg) {
        this.sayHelloCfg = sayHelloCfg;
    }
}

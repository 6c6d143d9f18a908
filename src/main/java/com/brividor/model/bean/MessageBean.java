/*
 * Represents one chat message and is mapped by the project's ORM annotations to the db_message
 * table. Besides text it carries audio, image, video, location, greeting and Q&A payloads, chosen
 * by msgType. The structured parts exist twice: as objects (listReply, haveAnswer, qaQuestion) and
 * as JSON strings. Nothing in this class converts between the two forms. Identity follows the id:
 * equals and hashCode compare ids once one is set and fall back to object identity before that,
 * and clone makes a shallow copy.
 */
package com.brividor.model.bean;

import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbColumn;
import com.brividor.baseBaseUi.base.util.db.orm.annotation.DbTable;
import com.brividor.baseBaseUi.base.helper.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息数据
 */
@DbTable(name = "db_message")
public class MessageBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 3854531427023969132L;

    /**
     * 发送中
     */
    public static final int SEND_LAODING = 1;
    /**
     * 发送成功
     */
    public static final int SEND_SUCCESS = 2;
    /**
     * 发送失败
     */
    public static final int SEND_FAILURE = 3;
    /**
     * 发送失败(未付费)
     */
    public static final int SEND_FAILURE_NOPAY = 4;
    

    /**
     * The one field given an explicit column name, msg_id. It is also the key for equals and
     * hashCode, so assigning it changes how the bean compares with others.
     */
    @DbColumn(column = "msg_id")
    private String id;
    private int msgType;// 消息类型 0文本 1.图片 2。语音 3.位置 4 视频 5打招呼后千次漂流瓶 6qa
    private String uid;// 对话者id
    private String userInfo;//对话者信息
    private String content;// 消息内容
    private String matchInfo;//匹配信息
    private String createDate;// 创建时间
    /**
     * Starts true, so a newly built audio message counts as not yet listened to until
     * setAudioUnread(false) is called.
     */
    private boolean isAudioUnread = true;// 是否没有阅读过语音
    private boolean isLocationText = false;//是否是地址文本
    private long audioTime;//音频时长
    private String audioUrl;// 音频地址
    private String thumbnailUrl;// 缩略图地址
    private String imageUrl;// 图片地址
    private String videoUrl;// 视频地址
    /**
     * Holds one of SEND_LAODING, SEND_SUCCESS, SEND_FAILURE or SEND_FAILURE_NOPAY (1 to 4).
     * Because it starts at SEND_SUCCESS, a bean whose setSendType is never called reports success.
     */
    private int sendType = SEND_SUCCESS;//消息发送状态，默认成功
    private String coverUrl;//视频封面地址
    private int isSayHelloMsg;//是否是（A）系统提示—“打招呼”（B）系统提示—“{昵称}匹配到你的约会”（C）系统提示—“匹配成功了，向你的中意对象问好吧”
    private String messageDesc;
    private String msgHint;//问好助手|问好消息
    private String msgTail;//结尾语定义
    private String introduce;//介绍
    private String distance;//距离信息
    private int bottleType;//类型，100-普通，2-幸运 ，提醒助手消息可为0，
    private String previousTime;//漂流瓶修改前时间
    private String maskUrl;//针对匹配问好助手，前方高能之后的遮罩展示
    /**
     * In-memory form of the reply list. listReplyJson holds the form meant for the message table,
     * and only callers keep the two matching.
     */
    private ArrayList<String> listReply;// 打招呼的答复列表（msgtype==0才有）
    private HaveAnswerBean haveAnswer;//已经回答的qa
    private QaQuestionBean qaQuestion;

    /**
     * These four JSON strings are plain fields that are never parsed or produced here. After
     * listReply, haveAnswer or qaQuestion changes, the matching string has to be rewritten by the
     * caller if the stored copy is to agree. tweetMsgJson has no object counterpart in this class.
     */
    private String listReplyJson;// 打招呼的答复列表—json内容-用于作为字段储存到消息表
    private String haveAnswerJson;//已经回答的qa json内容
    private String qaQuestionJson;//qa question json内容
    private String tweetMsgJson;//圈子-问好问答-消息列表问好问答,json内容

    /**
     * When this bean has a non-empty id, equality depends only on the ids: two beans with id "m1"
     * are equal even if their content or sendType differ. Otherwise it falls back to
     * Object.equals, so only the same instance matches, and two unsaved drafts with identical
     * fields stay distinct.
     */
    public boolean equals(Object o) {
        boolean isEq = false;
        if (o instanceof MessageBean) {
            MessageBean msg = (MessageBean) o;
            if (!StringUtils.isEmpty(this.id)) {
                isEq = this.id.equals(msg.getId());
            } else {
                isEq = super.equals(o);
            }
        } else {
            isEq = super.equals(o);
        }
        return isEq;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getBottleType() {
        return bottleType;
    }

    public String getContent() {
        return content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDistance() {
        return distance;
    }

    public String getHaveAnswerJson() {
        return haveAnswerJson;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsSayHelloMsg() {
        return isSayHelloMsg;
    }

    public String getListReplyJson() {
        return listReplyJson;
    }

    public String getQaQuestionJson() {
        return qaQuestionJson;
    }

    public HaveAnswerBean getHaveAnswer() {
        return haveAnswer;
    }


    public ArrayList<String> getListReply() {
        return listReply;
    }


    public String getMaskUrl() {
        return maskUrl;
    }

    public String getMatchInfo() {
        return matchInfo;
    }

    public String getMessageDesc() {
        return messageDesc;
    }

    public String getMsgHint() {
        return msgHint;
    }

    public String getMsgTail() {
        return msgTail;
    }

    public int getMsgType() {
        return msgType;
    }


    public String getPreviousTime() {
        return previousTime;
    }

    public QaQuestionBean getQaQuestion() {
        return qaQuestion;
    }

    public int getSendType() {
        return sendType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTweetMsgJson() {
        return tweetMsgJson;
    }

    public String getUid() {
        return uid;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Hash of id when non-empty, otherwise the identity hash from Object.
     */
    public int hashCode() {
        // Returning the id's hash keeps equal beans, those sharing a non-empty id, in the same
        // hash bucket. The hash changes when setId runs, so a bean's id should not be assigned
        // while it sits in a HashSet or serves as a HashMap key. Otherwise the collection can no
        // longer find it.
        if (!StringUtils.isEmpty(this.id)) {
            return this.id.hashCode();
        }
        return super.hashCode();
    }

    public boolean isAudioUnread() {
        return isAudioUnread;
    }

    public boolean isLocationText() {
        return isLocationText;
    }

    public void setAudioTime(long audioTime) {
        this.audioTime = audioTime;
    }

    public void setAudioUnread(boolean isAudioUnread) {
        this.isAudioUnread = isAudioUnread;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBottleType(int bottleType) {
        this.bottleType = bottleType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHaveAnswerJson(String haveAnswerJson) {
        this.haveAnswerJson = haveAnswerJson;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsSayHelloMsg(int isSayHelloMsg) {
        this.isSayHelloMsg = isSayHelloMsg;
    }

    public void setListReplyJson(String listReplyJson) {
        this.listReplyJson = listReplyJson;
    }

    public void setQaQuestionJson(String qaQuestionJson) {
        this.qaQuestionJson = qaQuestionJson;
    }

    public void setHaveAnswer(HaveAnswerBean haveAnswer) {
        this.haveAnswer = haveAnswer;
    }


    public void setListReply(ArrayList<String> listReply) {
        this.listReply = listReply;
    }

    public void setLocationText(boolean isLocationText) {
        this.isLocationText = isLocationText;
    }

    public void setMaskUrl(String maskUrl) {
        this.maskUrl = maskUrl;
    }

    public void setMatchInfo(String matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setMessageDesc(String messageDesc) {
        this.messageDesc = messageDesc;
    }

    public void setMsgHint(String msgHint) {
        this.msgHint = msgHint;
    }

    public void setMsgTail(String msgTail) {
        this.msgTail = msgTail;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setPreviousTime(String previousTime) {
        this.previousTime = previousTime;
    }

    public void setQaQuestion(QaQuestionBean qaQuestion) {
        this.qaQuestion = qaQuestion;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTweetMsgJson(String tweetMsgJson) {
        this.tweetMsgJson = tweetMsgJson;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Prints only id, uid, content and createDate, for example [id=m1, uid=u2, content=hi,
     * createDate=null]. Media URLs, JSON fields and send status are left out.
     */
    public String toString() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("[");
        sbf.append("id=" + id);
        sbf.append(", uid=" + uid);
        sbf.append(", content=" + content);
        sbf.append(", createDate=" + createDate);
        sbf.append("]");
        return sbf.toString();
    }

    /**
     * Shallow copy through Object.clone: strings and ints carry over, but listReply, haveAnswer
     * and qaQuestion are shared, so adding to the clone's reply list also changes the original's.
     * A clone with a non-empty id equals its original, while one without an id does not, because
     * equality then falls back to identity.
     */
    public MessageBean clone() throws CloneNotSupportedException {
        return (MessageBean) super.clone();
    }

    /**
     * Static accessor for the serialization constant. Calling it has no effect on serialization.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}

/*
 * Holds an evaluation for a channel: a channel id, an int score, a list of tag strings and a gift
 * id. The constructor takes all four in field order. The tag list is the caller's own reference,
 * so later changes to it are visible here, and the score has no range check.
 */
package com.brividor.model.request;

import java.util.List;

public class EvaluateRequest {
    private String channelId;
    private int score;
    private List<String> tags;
    private String giftId;

    public EvaluateRequest(String channelId, int score, List<String> tags,   String giftId) {
        this.channelId = channelId;
        this.score = score;
        this.tags = tags;
        this.giftId = giftId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGiftId() {
        return giftId;
    }

    public int getScore() {
        return score;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}

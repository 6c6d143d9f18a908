/*
 * Callbacks for gift sends: one for a send made inside a chat, and one that also carries the send
 * response.
 */
package com.brividor.gift;

import com.brividor.model.bean.GiftBean;
import com.brividor.model.response.SendGiftResponse;

public interface GiftListener {
	void onChatingSendGiftSuccess(GiftBean giftBean);
	void onSendGiftSuccess(GiftBean giftBean, SendGiftResponse sendGiftResponse);
}

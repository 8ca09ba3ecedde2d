/*
 * Connects an ad view's events to the AdDisplayBase that owns it. A close or an action dismisses
 * the owner, reports the close through the owner's tracker and then resumes the player, in that
 * order. A share is reported first and then passed to the event listener. The page and slot ids
 * fixed at construction are used in every report.
 */
package com.evnozo.avdsmart.popup;

import com.evnozo.avdsmart.struct.ShareInfo;

class AdActionHandler implements AdActionListener {
    final AdDisplayBase owner;
    final String pageId;
    final String slotId;

    AdActionHandler(AdDisplayBase owner, String pageId, String slotId) {
        this.owner = owner;
        this.pageId = pageId;
        this.slotId = slotId;
    }

    public void onPauseChanged(boolean pause) {
        owner.eventListener.on_player_pause();
    }

    /**
     * The action string is not read, so this does the same as onClose.
     */
    public void onAction(String action) {
        owner.dismiss();
        reportClose(pageId, slotId);
        owner.eventListener.on_player_resume();
    }

    public void onClose() {
        owner.dismiss();
        reportClose(pageId, slotId);
        owner.eventListener.on_player_resume();
    }

    /**
     * Only the "carrousel" and "prompter" template types send a report; any other type sends
     * nothing. Carousel closes send a bare event name, while prompter closes go through
     * reportClick with the page and slot ids.
     */
    private void reportClose(String pid, String sid) {
        if (owner.templateType.equals("carrousel")) {
            owner.tracker.reportEvent("carousel_close_click");
        } else if (owner.templateType.equals("prompter")) {
            owner.tracker.reportClick("p3_close_click", pid, "", sid, "");
        }
    }


    public void onShare(ShareInfo shareInfo) {
        owner.tracker.reportClick("share_click", pageId, slotId, "", "");
        owner.eventListener.on_share_to_app(shareInfo);
    }
}

/*
 * Callback contract for player events: exit with an AVDExitCode, a share request with ShareInfo, a
 * hotspot id, and notices for control, ads, links, pause and resume.
 */
package com.evnozo.avdsmart.callback;

import com.evnozo.avdsmart.struct.AVDExitCode;
import com.evnozo.avdsmart.struct.ShareInfo;

public interface AVDEventListener {
    void on_exit(AVDExitCode code);
    void on_share_to_app(ShareInfo info);
    void on_hotspot_list(String id);
    void on_show_control();
    void on_show_ad();
    void on_open_link();
    void on_player_pause();
    void on_player_resume();
}

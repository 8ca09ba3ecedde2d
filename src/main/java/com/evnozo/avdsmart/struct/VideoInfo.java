/*
 * Mutable holder for a video's group ID, video ID, duration and on-screen rectangle, all set
 * through the constructor.
 */
package com.evnozo.avdsmart.struct;

import android.graphics.Rect;

public class VideoInfo {
	public String m_group_id;
	public String m_video_id;
	public long m_duration;
    public Rect m_video_rect;
	
	public VideoInfo(String m_group_id, String m_video_id, long m_duration, Rect m_video_rect) {
        this.m_group_id = m_group_id;
        this.m_video_id = m_video_id;
        this.m_duration = m_duration;
        this.m_video_rect = m_video_rect;
	}
}

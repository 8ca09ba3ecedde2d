/*
 * Plain data holder for a share request passed to on_share_to_app.
 */
package com.evnozo.avdsmart.struct;

public class ShareInfo {
	public String target_app;
	public String title;
	public String url;
	public String pic_url;
	public String content;
}

/*
 * Holds one ad's fields; an empty path makes TemplateAdBase fetch no config.
 */
package com.evnozo.avdsmart.popup;

public class AdData {
    public String url;
    public String title;
    public String path = "";
    public int width;
    public int height;
    public int duration;
}

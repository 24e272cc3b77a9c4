package com.valritix.mbcphone.structures;

/**
 * One advertising banner of the bank's banner list, as BannerHandler reads it from the
 * attributes of a banner element. The image comes as Base64 and bcg is its background colour.
 */
public class Banner {
    public String id;
    public String imageBase64;
    public String bcg;
    public String link;
    public String name;
    public Integer showingDuration;
    public Integer priority;
}

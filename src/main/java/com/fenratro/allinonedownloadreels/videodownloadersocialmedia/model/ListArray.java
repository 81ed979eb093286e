package com.fenratro.allinonedownloadreels.videodownloadersocialmedia.model;

import java.util.List;

/**
 * The video API's answer, read by Gson: {"list":[{"title":..,"url":..,"thumbnail_180_url":..}]}.
 */
public class ListArray {
    private List<Video_Item> list;

    public List<Video_Item> getList() {
        return list;
    }
}

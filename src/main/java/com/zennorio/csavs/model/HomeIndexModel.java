/*
 * Groups four independent lists of related model types under one BaseModel, each exposed by a
 * plain getter and setter.
 */
package com.zennorio.csavs.model;

import java.util.List;

import org.tormevex.framework.BaseModel;

public class HomeIndexModel  extends BaseModel {
    private List<HomeTopModel> topList;
    private List<NewsModel> latestNewsList;
    private List<VideoModel> latestVideoList;
    private List<HomeAdModel> adList;

    /**
     * Getters return the stored list itself and setters keep the caller's reference, so changes
     * made through either side show on the other; unset lists read as null.
     */
    public List<HomeTopModel> getTopList() {
        return topList;
    }

    public void setTopList(List<HomeTopModel> topList) {
        this.topList = topList;
    }

    public List<NewsModel> getLatestNewsList() {
        return latestNewsList;
    }

    public void setLatestNewsList(List<NewsModel> latestNewsList) {
        this.latestNewsList = latestNewsList;
    }

    public List<VideoModel> getLatestVideoList() {
        return latestVideoList;
    }

    public void setLatestVideoList(List<VideoModel> latestVideoList) {
        this.latestVideoList = latestVideoList;
    }

    public List<HomeAdModel> getAdList() {
        return adList;
    }

    public void setAdList(List<HomeAdModel> adList) {
        this.adList = adList;
    }
}

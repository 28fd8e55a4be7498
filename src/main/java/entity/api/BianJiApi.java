/*
 * Holds the eight string fields of an edited mission. getObservable hands them to
 * BianJiServer.updateMission in the fixed order uid, mid, title, min_number, max_number, type,
 * content, content_img. Any field left unset is passed as null.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.BianJiServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Saves the edits of mission mid published by uid.
 */
public class BianJiApi extends BaseApi {

    public BianJiApi() {
        // The tag lets the reply handler tell this response apart from the others.
        setMethod("BianJiApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        BianJiServer httpService = retrofit.create(BianJiServer.class);
        // The argument order must match the parameters of updateMission; since every argument is a
        // String, two swapped getters would still compile and send the wrong values.
        return httpService.updateMission(getUid(), getMid(), getTitle(), getMin_number(), getMax_number(), getType(), getContent(), getContent_img());
    }

    /**
     * The counts are kept as strings and sent unparsed, so min_number and max_number are not
     * checked against each other here.
     */
    private String uid,mid,title,min_number,max_number,type,content,content_img;/*string*/

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMin_number() {
        return min_number;
    }

    public void setMin_number(String min_number) {
        this.min_number = min_number;
    }

    public String getMax_number() {
        return max_number;
    }

    public void setMax_number(String max_number) {
        this.max_number = max_number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }
}

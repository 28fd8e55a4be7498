/*
 * Request that publishes a mission: callers fill twelve string fields through the setters, then
 * getObservable passes them all to SeedActionServer.saveMission in one call. Every value is a
 * String, including counts, money and times, so any formatting of them is done by the caller
 * before setting.
 */
package entity.api;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api.BaseApi;

import entity.http.SeedActionServer;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Publishes a new mission of user id.
 */
public class SeedActionApi extends BaseApi {

    public SeedActionApi() {
        // Replies to this request reach onNext with this tag.
        setMethod("SeedActionApi");
    }

    @Override
    public Observable getObservable(Retrofit retrofit) {

        SeedActionServer httpService = retrofit.create(SeedActionServer.class);
        // The getters are listed in the same order as the fields are declared, and saveMission
        // takes them by position, so adding or moving a field means changing this call and the
        // service interface together. Any field never set is passed as null.
        return httpService.saveMission(getId(), getTitle_img(), getTitle(), getAddr(), getStart(), getEnd(), getMin_num(), getMax_num(), getMoney(), getType(), getContent(), getContent_img());
    }

    /**
     * All twelve are declared on one line and stay null until set; id is sent first and
     * content_img last.
     */
    private String id,title_img,title,addr,start,end,min_num,max_num,money,type,content,content_img;/*string*/

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getMin_num() {
        return min_num;
    }

    public void setMin_num(String min_num) {
        this.min_num = min_num;
    }

    public String getMax_num() {
        return max_num;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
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

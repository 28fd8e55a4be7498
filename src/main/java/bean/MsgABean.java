/*
 * Serializable holder for one message: id, image, text, send date, status, username, mid, request
 * id and type, all strings. Because every field is a String, the whole object can be written with
 * Java serialization, for example as an Intent extra.
 */
package bean;

import java.io.Serializable;

//系统消息（经Intent传递，需可序列化）
public class MsgABean implements Serializable {
    /**
     * A fixed id lets compatible class changes keep reading existing serialized instances instead
     * of failing with InvalidClassException. Adding or removing fields still changes the
     * serialized form.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String img;
    private String msg;
    private String send_date;
    private String status;
    private String username;
    private String mid;
    private String request_id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

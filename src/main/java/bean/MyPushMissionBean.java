/*
 * Holder for a task the user published or joined: add, start and end times, title, expenditure,
 * id, image, and a status code and message, all strings. Start and end times are stored unparsed,
 * so comparing or formatting them is up to the reader.
 */
package bean;

//我发布/报名的任务
public class MyPushMissionBean {
    private String add_time;
    private String end_time;
    private String start_time;
    private String title;
    /**
     * Amount text as received; nothing here parses it.
     */
    private String expenditure;
    private String id;
    private String img;
    private String status_code;
    private String status_msg;

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(String expenditure) {
        this.expenditure = expenditure;
    }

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

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }
}

/*
 * Plain holder for a task's id and title, with getters and setters and no validation.
 */
package bean;

//群聊页的任务条目（id、标题）
public class ActionBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

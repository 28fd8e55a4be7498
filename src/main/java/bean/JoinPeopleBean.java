/*
 * Holder for one applicant. APeopleAdapter loads pic as given and shows full opacity only when
 * status equals "1".
 */
package bean;

//任务详情里的一位报名者（pic为完整头像地址）
public class JoinPeopleBean {
    private String id;
    private String pic;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

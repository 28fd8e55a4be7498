/*
 * Holder for one account detail record. ZhangHudapter shows title, add_time and money as raw text,
 * so money keeps whatever sign and format it was given.
 */
package bean;

//账户明细的一条记录
public class ZhangHuBean {
    private String add_time;
    private String id;
    private String money;
    private String title;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

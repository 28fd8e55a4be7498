/*
 * Mutable holder for one order: id, goods and scenic names, price, actual payment, add time, path,
 * status and sid. Every field is a String, so amounts and status are stored as received, and any
 * parsing or comparison is left to the reader. Fields stay null until they are set.
 */
package bean;

//订单列表的一条订单
public class DinBean {
    private String id;
    private String goodsname;
    /**
     * Kept apart from price; nothing here relates the two or checks one against the other.
     */
    private String actualpayment;
    private String add_time;
    private String path;
    private String price;
    private String scenicname;
    private String status;
    private String sid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getActualpayment() {
        return actualpayment;
    }

    public void setActualpayment(String actualpayment) {
        this.actualpayment = actualpayment;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScenicname() {
        return scenicname;
    }

    public void setScenicname(String scenicname) {
        this.scenicname = scenicname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}

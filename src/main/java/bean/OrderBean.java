/*
 * Holds four string values used as order parameters: money, astrict, end_date and range. Each has
 * a plain getter and setter, and none is checked, so a field stays null until it is set.
 */
package bean;

//生成订单的参数
public class OrderBean {
    /**
     * Money is kept as a string, so no numeric parsing or range check happens here.
     */
    private String money;
    private String astrict;
    private String end_date;
    private String range;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAstrict() {
        return astrict;
    }

    public void setAstrict(String astrict) {
        this.astrict = astrict;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}

package event;

/**
 * Event carrying the birth date (yyyy-MM-dd) picked in FactionActivity ("年龄").
 */
public class ActionMonEvent {
    private String bornDate;
    public ActionMonEvent(String bornDate){
        this.bornDate=bornDate;
    }
    public String getBornDate(){
        return bornDate;
    }
}

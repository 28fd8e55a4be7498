package event;

/**
 * Event carrying the birth date (yyyy-MM-dd) picked in FactionActivity ("年龄").
 */
public class ActionMonEvent {
    private String a;
    public ActionMonEvent(String a){
        this.a=a;
    }
    public String getA(){
        return a;
    }
}

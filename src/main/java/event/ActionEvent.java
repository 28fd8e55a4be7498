package event;

/**
 * Event carrying the nickname typed in FactionActivity ("昵称").
 */
public class ActionEvent {
    private String a;
    public ActionEvent(String a){
        this.a=a;
    }
    public String getA(){
        return a;
    }
}

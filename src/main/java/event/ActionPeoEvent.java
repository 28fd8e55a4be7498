package event;

/**
 * Event carrying the signature typed in FactionActivity ("个性签名").
 */
public class ActionPeoEvent {
    private String a;
    public ActionPeoEvent(String a){
        this.a=a;
    }
    public String getA(){
        return a;
    }
}

package event;

/**
 * Event carrying the signature typed in FactionActivity ("个性签名").
 */
public class ActionPeoEvent {
    private String signature;
    public ActionPeoEvent(String signature){
        this.signature=signature;
    }
    public String getSignature(){
        return signature;
    }
}

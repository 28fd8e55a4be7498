package event;

/**
 * Event carrying the nickname typed in FactionActivity ("昵称").
 */
public class ActionEvent {
    private String nickname;
    public ActionEvent(String nickname){
        this.nickname=nickname;
    }
    public String getNickname(){
        return nickname;
    }
}

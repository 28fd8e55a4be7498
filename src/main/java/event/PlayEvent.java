package event;

/**
 * Event carrying the play state reported from the Unity side (GameUtils).
 */
public class PlayEvent {
    private String a;
    public PlayEvent(String a){
        this.a=a;
    }
    public String getA(){
        return a;
    }
}

package event;

/**
 * Event carrying the play state reported from the Unity side (GameUtils).
 */
public class PlayEvent {
    private String state;
    public PlayEvent(String state){
        this.state=state;
    }
    public String getState(){
        return state;
    }
}

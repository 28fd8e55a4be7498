package event;

/**
 * Event that carries two strings, style and ids. Either may be null.
 */
public class PstyleEvent {
    private String style;
    private String ids;
    public PstyleEvent(String style,String ids){
    this.style=style;
        this.ids=ids;
    }
    public String getStyle(){
        return style;
    }
    public void setStyle(String style){
        this.style=style;
    }
    public String getIds(){
        return ids;
    }
    public void setIds(String ids){
        this.ids=ids;
    }
}

package event;

/**
 * Event that carries two strings, style and arr. Either may be null.
 */
public class PstyleEvent {
    private String style;
    private String arr;
    public PstyleEvent(String style,String arr){
    this.style=style;
        this.arr=arr;
    }
    public String getStyle(){
        return style;
    }
    public void setStyle(String style){
        this.style=style;
    }
    public String getArr(){
        return arr;
    }
    public void setArr(String arr){
        this.arr=arr;
    }
}

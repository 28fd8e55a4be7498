package event;

import java.util.ArrayList;

/**
 * Event carrying the picked picture paths and the text from SeedFactionActivity.
 */
public class PicEvent {
    private ArrayList<String> arrayList;
    private String text;
    public PicEvent(ArrayList<String> arrayList,String text){
        this.arrayList=arrayList;
        this.text=text;
    }
    public ArrayList<String> getArrayList(){
        return arrayList;
    }
    public String getText(){
        return text;
    }
}

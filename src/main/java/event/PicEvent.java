package event;

import java.util.ArrayList;

/**
 * Event carrying the picked picture paths and the text from SeedFactionActivity.
 */
public class PicEvent {
    private ArrayList<String> arrayList;
    private String a;
    public PicEvent(ArrayList<String> arrayList,String a){
        this.arrayList=arrayList;
        this.a=a;
    }
    public ArrayList<String> getArrayList(){
        return arrayList;
    }
    public String getA(){
        return a;
    }
}

/*
 * Mutable holder for one int, set when constructed or through setA.
 */
package event;

public class InitEvent {
    private int a;
    public InitEvent(int initValue){
        this.a=initValue;
    }
    public int getA(){
        return a;
    }
    public void setA(int a){
        this.a=a;
    }
}

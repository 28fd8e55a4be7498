/*
 * Debounces clicks with one timestamp shared by every caller.
 */
package util;

/**
 * 按钮的工具类
 */
public class Buttton {

    private static long lastClickTime;
    
    public synchronized static boolean isFastClick() { 
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one counts as fast and keeps the old
        // timestamp, so clicks 0, 400 and 900 ms apart return false, true, false.
        if (time - lastClickTime < 500) { 
            return true; 
        } 
        lastClickTime = time; 
        return false;    
    } 
}

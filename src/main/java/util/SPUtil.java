/*
 * Wraps one private SharedPreferences file that every caller shares. getDefault lazily creates the
 * single instance and binds the file through the application context, so it must run before any
 * other method. All other methods read or write through the static sp. Writes use commit, so they
 * block until the write finishes and return whether it succeeded.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {	
	private static SharedPreferences sp;
	private static SPUtil mInstance;
	private SharedPreferences.Editor edit;
	
	//保证线程安全
	public synchronized static SPUtil getDefault(Context context) {
		if (mInstance == null) {
			mInstance = new SPUtil();
		}
		if (sp == null) {
			sp = context.getApplicationContext().getSharedPreferences("seetoo",Context.MODE_PRIVATE);
		}
		return mInstance;
	}

    public String find(String key) {
        // A missing key returns null here and -1 from findInt, so a stored -1 cannot be told apart
        // from an absent value.
        return sp.getString(key, null);
    }
    
    public int findInt(String key) {
    	return sp.getInt(key, -1);
    	}
    
    public boolean save(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }
    
    public boolean save(String key, int value) {
    	return sp.edit().putInt(key, value).commit();
    	}

    
    public boolean remove(String key) {
        return sp.edit().remove(key).commit();
    }
    
    public boolean clean() {
        return sp.edit().clear().commit();
    }
    
    
    public void setComeState(){
    	edit=sp.edit();
    	edit.putBoolean("isfirstcome",false);
    	edit.commit();
    }
    
    /**
     * Returns true until setComeState has stored false.
     */
    public Boolean isFirstCome(){
    	return sp.getBoolean("isfirstcome", true);
    }
    
    public void setCheckedCity(String city){
    	sp.edit().putString("city", city).commit();
    }
    public String getCheckedCityName(){
    	// Falls back to a fixed default city name when none has been saved.
    	return sp.getString("city", "长沙");
    }
}

/*
 * Requests or releases audio focus for the music stream and reports whether the system granted the
 * request, returning false for any other result.
 */
package util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * 关于AudioFocus一些工具类
 */
public class MediaUtils {
	/**
	 * don't let anyone instantiate this class.
	 */
    private MediaUtils() { throw new UnsupportedOperationException("cannot be instantiated"); }
	
    /**
     * 静音
     */
    @TargetApi(Build.VERSION_CODES.FROYO) 
    public static boolean muteAudioFocus(Context context, boolean bMute)
    { 
		boolean bool = false; 
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
		if (bMute) 
		{
		    // Transient gain is requested with a null listener, so this code receives no
		    // focus-change callbacks.
		    int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT); 
		    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) bool = true; 
		} 
		else 
		{
		    // Releases the focus held under the same null listener used for the request; this
		    // counts as success only when the result is granted.
		    int result = am.abandonAudioFocus(null); 
		    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) bool = true; 
		} 
		return bool; 
    }
}

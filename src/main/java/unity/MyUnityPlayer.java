/*
 * Wraps the Unity player, replacing its protected kill hook with a no-op.
 */
package unity;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer{

	public MyUnityPlayer(ContextWrapper contextwrapper){
		super(contextwrapper); 
	}
	@Override
	protected void kill() { }
}

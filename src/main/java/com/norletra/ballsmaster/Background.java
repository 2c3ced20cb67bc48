/*
 * Keeps the play background as one static texture. init loads it and stretches it to the
 * renderer's size, render draws it fully opaque at the origin, and term releases it and clears the
 * reference.
 */
package com.norletra.ballsmaster;

import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

public class Background{
	private static final String TAG = "Background";
	private static Texture mActiveBkg;
	
    public static void init(int width, int height) {
    	mActiveBkg = load(R.drawable.bkg_play);
    	// Asks the runtime for a collection once loading is done.
    	Runtime.getRuntime().gc();
    }

    public static void term() {
    	Debug.inf(TAG, "Removing backgrounds");
    	mActiveBkg.release();
    	mActiveBkg = null;
    }
    
    public static void update() {
    }
    
    public static void render() {
    	// Active background
        Renderer.setAlpha(255);
		Renderer.drawTexture(mActiveBkg, 0.0f, 0.0f);
    }
    
	private static Texture load(int resource){
		Texture tex = TextureManager.loadRaw(resource);
		// Stretches the texture to the full renderer size so a single draw at 0,0 covers the
		// screen.
		tex.scale(Renderer.getWidth(), Renderer.getHeight());
		return tex;
	}
}

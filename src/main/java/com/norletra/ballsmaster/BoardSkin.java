/*
 * Loads and caches the field textures for the board through one shared instance. scale loads every
 * field image at a given cell size: normal, two-ball combination and active images at full size,
 * and small images at half size. It skips the reload when the size is unchanged. The getter
 * methods map a field type code to one of these cached textures. gc releases the set before each
 * reload, and restore forces the next scale call to reload.
 */
package com.norletra.ballsmaster;

import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

public class BoardSkin {
	/**
	 * The size of the last scale call; -1 means nothing matches, so the next scale call always
	 * reloads.
	 */
	private int mOldWidth;
	private int mOldHeight;
	// Board fields images normal scale
	private Texture mTex0, mTex1, mTex2, mTex3, mTex4, mTex5, mTex6;
	private Texture mTex1_2, mTex1_3, mTex1_4;
	private Texture mTex2_3, mTex2_4;
	private Texture mTex3_4;
	private Texture mTex1_5, mTex2_5, mTex3_5, mTex4_5;
	private Texture mTex1_6, mTex2_6, mTex3_6, mTex4_6, mTex5_6;
	// Board fields images active
	private Texture mTex0a, mTex1a, mTex2a, mTex3a, mTex4a, mTex5a, mTex6a;
	// Board fields images small
	private Texture mTex11, mTex22, mTex33, mTex44, mTex55, mTex66;
	private static BoardSkin mInstance;
	
	/**
	 * Singleton - get instance
	 */
	public static synchronized BoardSkin getInstance(){
		// Creates the instance lazily on first call; the method is synchronized, so concurrent
		// first calls share one object.
		if (mInstance == null)
			mInstance = new BoardSkin();
		return mInstance;
	}
	
	/**
	 * Constructor
	 */
	private BoardSkin(){
		restore();
	}
	
	public void restore(){
		// Resetting to -1 makes the next scale call reload even when the requested size is the
		// same as before.
		mOldWidth = -1;
		mOldHeight = -1;
	}
	
	/**
	 * Scale images to the given field size
	 */
	public void scale(int width, int height){
		// Repeating the last size keeps the loaded textures and returns at once.
		if (width == mOldWidth && height == mOldHeight)
			return;
		// Releases the previous set before loading the new one, so two full sets are not held
		// together.
		gc();
		// normal
		mTex0 = TextureManager.load(R.drawable.skin_field_0).scaleToTexture(width, height);
		mTex1 = TextureManager.load(R.drawable.skin_field_1).scaleToTexture(width, height);
		mTex2 = TextureManager.load(R.drawable.skin_field_2).scaleToTexture(width, height);
		mTex3 = TextureManager.load(R.drawable.skin_field_3).scaleToTexture(width, height);
		mTex4 = TextureManager.load(R.drawable.skin_field_4).scaleToTexture(width, height);
		mTex5 = TextureManager.load(R.drawable.skin_field_5).scaleToTexture(width, height);
		mTex6 = TextureManager.load(R.drawable.skin_field_6).scaleToTexture(width, height);
		// normal
		mTex1_2 = TextureManager.load(R.drawable.skin_field_1_2).scaleToTexture(width, height);
		mTex1_3 = TextureManager.load(R.drawable.skin_field_1_3).scaleToTexture(width, height);
		mTex1_4 = TextureManager.load(R.drawable.skin_field_1_4).scaleToTexture(width, height);
		mTex1_5 = TextureManager.load(R.drawable.skin_field_1_5).scaleToTexture(width, height);
		mTex1_6 = TextureManager.load(R.drawable.skin_field_1_6).scaleToTexture(width, height);
		mTex2_3 = TextureManager.load(R.drawable.skin_field_2_3).scaleToTexture(width, height);
		mTex2_4 = TextureManager.load(R.drawable.skin_field_2_4).scaleToTexture(width, height);
		mTex2_5 = TextureManager.load(R.drawable.skin_field_2_5).scaleToTexture(width, height);
		mTex2_6 = TextureManager.load(R.drawable.skin_field_2_6).scaleToTexture(width, height);
		mTex3_4 = TextureManager.load(R.drawable.skin_field_3_4).scaleToTexture(width, height);
		mTex3_5 = TextureManager.load(R.drawable.skin_field_3_5).scaleToTexture(width, height);
		mTex3_6 = TextureManager.load(R.drawable.skin_field_3_6).scaleToTexture(width, height);
		mTex4_5 = TextureManager.load(R.drawable.skin_field_4_5).scaleToTexture(width, height);
		mTex4_6 = TextureManager.load(R.drawable.skin_field_4_6).scaleToTexture(width, height);
		mTex5_6 = TextureManager.load(R.drawable.skin_field_5_6).scaleToTexture(width, height);
		// small
		mTex11 = TextureManager.load(R.drawable.skin_field_11).scaleToTexture(width/2, height/2);
		mTex22 = TextureManager.load(R.drawable.skin_field_22).scaleToTexture(width/2, height/2);
		mTex33 = TextureManager.load(R.drawable.skin_field_33).scaleToTexture(width/2, height/2);
		mTex44 = TextureManager.load(R.drawable.skin_field_44).scaleToTexture(width/2, height/2);
		mTex55 = TextureManager.load(R.drawable.skin_field_55).scaleToTexture(width/2, height/2);
		mTex66 = TextureManager.load(R.drawable.skin_field_66).scaleToTexture(width/2, height/2);
		// active
		mTex1a = TextureManager.load(R.drawable.skin_field_1_active).scaleToTexture(width, height);
		mTex2a = TextureManager.load(R.drawable.skin_field_2_active).scaleToTexture(width, height);
		mTex3a = TextureManager.load(R.drawable.skin_field_3_active).scaleToTexture(width, height);
		mTex4a = TextureManager.load(R.drawable.skin_field_4_active).scaleToTexture(width, height);
		mTex5a = TextureManager.load(R.drawable.skin_field_5_active).scaleToTexture(width, height);
		mTex6a = TextureManager.load(R.drawable.skin_field_6_active).scaleToTexture(width, height);
		// save old values for later compare
		mOldWidth = width;
		mOldHeight = height;
	}
	
	/**
	 * Get board field icon image
	 */
	Texture getFieldIcon(int fieldType){
		Texture result;
		// Type 0 and any code that has no case return the plain field mTex0; codes 1 to 6 are
		// single balls and 50 to 64 are two-ball combinations.
		switch(fieldType){
		default:
			result = mTex0;
			break;
		case 1:
			result = mTex1;
			break;
		case 2:
			result = mTex2;
			break;
		case 3:
			result = mTex3;
			break;
		case 4:
			result = mTex4;
			break;
		case 5:
			result = mTex5;
			break;
		case 6:
			result = mTex6;
			break;
		case 50:
			result = mTex1_2;
			break;
		case 51:
			result =  mTex1_3;
			break;
		case 52:
			result = mTex1_4;
			break;
		case 53:
			result = mTex2_3;
			break;
		case 54:
			result = mTex2_4;
			break;
		case 55:
			result = mTex3_4;
			break;
		case 56:
			result = mTex1_5;
			break;
		case 57:
			result = mTex2_5;
			break;
		case 58:
			result = mTex3_5;
			break;
		case 59:
			result = mTex4_5;
			break;
		case 60:
			result = mTex1_6;
			break;
		case 61:
			result = mTex2_6;
			break;
		case 62:
			result = mTex3_6;
			break;
		case 63:
			result = mTex4_6;
			break;
		case 64:
			result = mTex5_6;
			break;
		}
		return result;
	}
	
	/**
	 * Get board active field icon image
	 */
	Texture getFieldIconActive(int fieldType){
		Texture result;
		// Codes 1 to 6 return their active images; any other code returns mTex0a.
		switch(fieldType){
		default:
			result = mTex0a;
			break;
		case 1:
			result = mTex1a;
			break;
		case 2:
			result = mTex2a;
			break;
		case 3:
			result = mTex3a;
			break;
		case 4:
			result = mTex4a;
			break;
		case 5:
			result = mTex5a;
			break;
		case 6:
			result = mTex6a;
			break;
		}
		return result;
	}
	
	/**
	 * Get board field small icon image
	 */
	Texture getFieldIconSmall(int fieldType){
		Texture result;
		// Both type 1 and any unmatched code return mTex11.
		switch(fieldType){
		default:
			result = mTex11;
			break;
		case 1:
			result = mTex11;
			break;
		case 2:
			result = mTex22;
			break;
		case 3:
			result = mTex33;
			break;
		case 4:
			result = mTex44;
			break;
		case 5:
			result = mTex55;
			break;
		case 6:
			result = mTex66;
			break;
		}
		return result;
	}
	
	/**
	 * Get small icon width
	 */
	public int getFieldIconSmallWidth(){
		// Sizes come from mTex11, so after scale they are half the cell size given to scale.
		return mTex11.getWidth();
	}
	
	/**
	 * Get small icon height
	 */
	public int getFieldIconSmallHeight(){
		return mTex11.getHeight();
	}

	/**
	 * Garbage collecting - release the loaded textures
	 */
	public void gc(){
		// Board icons
		if (mTex1 != null && mTex2 != null && mTex3 != null && mTex4 != null && mTex5 != null && mTex6 != null &&
			mTex1a != null && mTex2a != null && mTex3a != null && mTex4a != null && mTex5a != null && mTex6a != null &&
			mTex11 != null && mTex22 != null && mTex33 != null && mTex44 != null && mTex55 != null && mTex66 != null &&
			mTex1_2 != null && mTex1_3 != null && mTex1_4 != null && mTex1_5 != null && mTex1_6 != null &&
			mTex2_3 != null && mTex2_4 != null && mTex2_5 != null && mTex2_6 != null &&
			mTex3_4 != null && mTex3_5 != null && mTex3_6 != null &&
			mTex4_5 != null && mTex4_6 != null &&
			mTex5_6 != null)
		{
			// This runs only when every texture except mTex0 is set, as after a full scale; if any
			// one is missing, nothing is released.
			mTex0.release();
			mTex1.release();
			mTex2.release();
			mTex3.release();
			mTex4.release();
			mTex5.release();
			mTex6.release();
			// Clearing the references makes a second gc call skip the release block, because the
			// null check fails.
			mTex6 = mTex5 = mTex4 = mTex3 = mTex2 = mTex1 = mTex0 = null;
			mTex1a.release();
			mTex2a.release();
			mTex3a.release();
			mTex4a.release();
			mTex5a.release();
			mTex6a.release();
			mTex6a = mTex5a = mTex4a = mTex3a = mTex2a = mTex1a = null;
			mTex11.release();
			mTex22.release();
			mTex33.release();
			mTex44.release();
			mTex55.release();
			mTex66.release();
			mTex66 = mTex55 = mTex44 = mTex33 = mTex22 = mTex11 = null;
			mTex1_2.release();
			mTex1_3.release();
			mTex1_4.release();
			mTex1_5.release();
			mTex1_6.release();
			mTex2_3.release();
			mTex2_4.release();
			mTex2_5.release();
			mTex2_6.release();
			mTex3_4.release();
			mTex3_5.release();
			mTex3_6.release();
			mTex4_5.release();
			mTex4_6.release();
			mTex5_6.release();
			// The combination fields are cleared one by one, in a different order from their
			// release, but every one ends up null.
			mTex2_6 = null;
			mTex2_5 = null;
			mTex2_4 = null;
			mTex2_3 = null;
			mTex1_6 = null;
			mTex1_5 = null;
			mTex1_4 = null;
			mTex1_3 = null;
			mTex1_2 = null;
			mTex5_6 = null;
			mTex4_6 = null;
			mTex4_5 = null;
			mTex3_6 = null;
			mTex3_5 = null;
			mTex3_4 = null;
			// Asks for a collection once the references are dropped.
			Runtime.getRuntime().gc();
		}
	}
}

/*
 * Wraps the cocos2d SoundEngine in a lazily created shared instance. It maps integer ids to raw
 * resources and plays background tracks in a loop and effects once. The two mute flags are checked
 * before every play call. Volume control and stopping pass straight through to the engine.
 */
package com.valleto.Managers;

import com.gp.BouncyPlane.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {

	/**
	 * Background ids run from 0 to 2, and kBackgroundCount is the exclusive upper bound used for
	 * checking and for random selection.
	 */
	public static final int kBBack1 =0;
	public static final int kBBack2 =1;
	public static final int kBBack3 =2;
	public static final int kBackgroundCount =3; 
	
	/**
	 * Effect ids run from 0 to 4, with kEffectCount (5) as the exclusive bound.
	 */
	public static final int kEButton = 0;
	public static final int kEEat = 1;
	public static final int kContratulations = 2;
	
	public static final int kRocket = 3;
	public static final int kYahoo = 4;
	

	public static final int kEffectCount = 5; 
	/**
	 * Both flags start false and are kept only in memory, so sound plays after each launch until
	 * the setters are called.
	 */
	boolean mbBackgroundMute;
	boolean mbEffectMute;
	
	SoundEngine soundEngine;
	
	public static SoundManager _sharedSound;
	
	public SoundManager(){
		soundEngine = SoundEngine.sharedEngine();
	}
	
	public static SoundManager sharedSoundManager(){
		if (_sharedSound==null) {
			_sharedSound = new SoundManager();
		}
		
		return _sharedSound;
	}
	
	
	void loadData(){
		
	}
	
	public void playRandomBackground(){
        // Math.random is in [0,1), so the cast gives 0, 1 or 2; for example, 0.7 times 3 is 2.1,
        // which truncates to 2.
        int nRandom = (int)(Math.random() * kBackgroundCount);
		playBackgroundMusic(nRandom);
	}
	
	public void playEffect(int nEffect, boolean bForce) {
		
		// An out-of-range id or a muted effect channel returns without any sound.
		if (nEffect<0 || nEffect>=kEffectCount || mbEffectMute == true)
			return;

		switch (nEffect) {
		case kEButton:
              soundEngine.playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.button);
			break;
		case kEEat:
              soundEngine.playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.eat);
			break;
		case kContratulations:
	              soundEngine.playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.congratulations);
			break;
		case kRocket:
	              soundEngine.playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.rocket);
			break;
		case kYahoo:
	              soundEngine.playEffect(CCDirector.sharedDirector().getActivity(),  R.raw.yehaw);
		    break;
		default:
			break;
		}
		
	}
	public void playBackgroundMusic(int nSound) {
		// An out-of-range id or muted music returns silently; the true passed to playSound below
		// makes each track loop.
		if (nSound<0 || nSound>=kBackgroundCount || mbBackgroundMute == true)
			return;
		
		switch (nSound) {
		case kBBack1:
			 soundEngine.playSound(CCDirector.sharedDirector().getActivity(),  R.raw.bgm1, true);
			break;
		case kBBack2:
			 soundEngine.playSound(CCDirector.sharedDirector().getActivity(),  R.raw.bgm2, true);
			break;
		case kBBack3:
			 soundEngine.playSound(CCDirector.sharedDirector().getActivity(),  R.raw.bgm3, true);
		default:
			break;
		}
		
	}
	
	public void stopBackgroundMusic() {
		// Releasing every sound is how music is stopped, so it also ends anything else the engine
		// holds.
		soundEngine.realesAllSounds();
	}
	
	public void setBackgroundMusicMute(boolean bMute){
		mbBackgroundMute = bMute;
	}
	
	public void setEffectMute(boolean bMute){
		mbEffectMute = bMute;
	}
	
	public boolean getBackgroundMusicMuted(){
		return mbBackgroundMute;
	}
	
	public boolean getEffectMuted(){
		return mbEffectMute;
	}
	
	float backgroundVolume(){
		// Background volume is the engine's sound volume, and effect volume is handled separately.
		return soundEngine.getSoundsVolume();
	}
	void setBackgroundVolume(float fVolume){
		soundEngine.setSoundVolume(fVolume);
	}
	void setEffectVolume(float fVolume){
		soundEngine.setEffectsVolume(fVolume);
	}
	
	float effectVolume(){
		return soundEngine.getEffectsVolume();	
	}
		
}

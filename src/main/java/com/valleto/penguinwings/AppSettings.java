/*
 * Keeps game progress and prices as static values backed by the private SharedPreferences file
 * "PenguinWings", which is reached through the director's activity, so the activity must exist
 * before any call. Each getter reads its key and falls back to the matching in-memory default, and
 * each setter updates the static value and commits at once. Indexed keys join a prefix and an
 * index, such as "stage3". The add and sub helpers read the stored value, adjust it and write it
 * back.
 */
package com.valleto.penguinwings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import org.cocos2d.nodes.CCDirector;

public class AppSettings {
		public static final int GAME_QUICK = 0;
		public static final int STAGE_1 = 1;
		public static final int STAGE_2 = 2;
		public static final int STAGE_3 = 3;
		public static final int STAGE_4 = 4;
		public static final int STAGE_5 = 5;
		public static final int STAGE_6 = 6;
		/**
		 * These six-entry arrays are indexed 0 to 5 and act as defaults when a key has never been
		 * written; only stage 0 starts true.
		 */
		private static boolean stage[] = {true,false,false,false,false,false};
		private static int distanceforstage[] = {400,400,400,400,400,400};
	
		/**
		 * Five characters are listed with their gold costs, and only character 0 starts true, at
		 * cost 0.
		 */
		private static boolean lockchar[] = {true,false,false,false,false};
		private static int needogoldforchar[] = {0,800,1200,2000,5000};
	
		private static int currentplayer = 0;
		
		private static int mpforbuy[] = {2000, 8000, 12000, 30000, 100000}; 
		private static int goldforcompletestage[] ={100, 300, 400, 500, 600, 700};
		private static int needgoldforstage[] ={0, 800, 1000, 1200, 2000, 3000};
		
		private static float music = 0.5f;
		private static float effect = 0.5f;
		private static int mypc = 0;	
		private static int powerups = 3;
		
		private static int buypowerupitem1  = 800;
		private static int buypowerupitem5  = 3000;
		private static int buypowerupitem10 = 5000;
		private static int buypowerupitem25 = 12000;
		
		private static boolean isentergame = false;
		
		/**
		 * These public arrays are separate from the private defaults, so getDistanceForStage(2)
		 * with nothing stored returns 400, not 900.
		 */
		public static final int[] DistanceForStage = {300, 600, 900, 1200, 1500, 2000};
		public static final int[] GoldForCompleteStage = {20, 40, 60, 80, 100, 150};
		
	   public static void setStageFlag(int stageNum,boolean _isShow){
			// The array is written first, so an out-of-range index throws before the preferences
			// are touched.
			stage[stageNum] = _isShow;
		Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			String str = String.format("stage%d", stageNum);
			editor.putBoolean(str, stage[stageNum]);
			// commit writes synchronously, so the value is on disk when the method returns.
			editor.commit();
	   }
		
		public static boolean getStageFlag(int stageNum){
			
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			String str = String.format("stage%d", stageNum);
			// The fallback is the in-memory flag, which setStageFlag keeps in step during this
			// session.
			return setting.getBoolean(str, stage[stageNum]);
		}
		
		public static int getPenginGoldForStage(int nStage){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			String str = String.format("needgoldforstage%d", nStage);
			// No method in this class writes the needgoldforstage keys, so unless they are written
			// elsewhere this returns the array default, for example 800 for stage 1.
			return setting.getInt(str, needgoldforstage[nStage]);
			
		}
		
		public static int getMyPC(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return setting.getInt("mypc", mypc);
			
		}
		
		public static void setLastTransaction(String transaction){
			Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			editor.putString("lastTransaction", transaction);
			editor.commit();
		}
		
		public static String getLastTransaction(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			// This returns null when no transaction has ever been stored.
			return setting.getString("lastTransaction", null);
		}
		
		public static void setMyPC(int nPC){
			mypc = nPC;
			Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			editor.putInt("mypc", mypc);
			editor.commit();
		}
		
		public static void addMyPC(int delta){
			// The update works on the stored value, so a stored 500 plus a delta of 300 saves 800;
			// there is no overflow check.
			int nCurrentPC = getMyPC();
			nCurrentPC += delta;
			setMyPC(nCurrentPC);
		}
		
		public static void subMyPC(int delta){
			int nCurrentPC = getMyPC();
			nCurrentPC -= delta;
			// The result is clamped at zero, so 100 minus 300 is saved as 0.
			if (nCurrentPC<0) nCurrentPC = 0;
			mypc = nCurrentPC;
			setMyPC(nCurrentPC);
		}
	
		public static void setCharLock(int character,boolean isChoice){
			lockchar[character] = isChoice;
			Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			String str = String.format("lockchar%d", character);
			// The flag is saved under "lockchar" plus the index, for example "lockchar2".
			editor.putBoolean(str, lockchar[character]);
			editor.commit();
		}
	
		public static boolean getCharLock(int character){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			String str = String.format("lockchar%d", character);
			return setting.getBoolean(str, lockchar[character]);
		}
		
		public static int getNeedGoldForCharLock(int charNum){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			String str = String.format("needogoldforchar%d", charNum);
			return setting.getInt(str, needogoldforchar[charNum]); 
		}
	
		public static int getCurrentPlayer(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return setting.getInt("currentplayer", currentplayer);
		}
	
		public static void setCurrentPlayer(int _player){
			currentplayer = _player;
			Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			editor.putInt("currentplayer", currentplayer);
			editor.commit();
		}

		public static int getGoldForBuyLevel(int _level){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			String str = String.format("mpforbuy%d", _level);
			// Nothing here writes the mpforbuy keys, so this returns the array default, for
			// example 8000 for level 1.
			return setting.getInt(str, mpforbuy[_level]);
		}
		
		public static int getDistanceForStage(int _Stage){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			String str = String.format("distanceforstage%d", _Stage);
			return setting.getInt(str, distanceforstage[_Stage]);
		}
		
		public static int getGoldForCompleteStage(int _Stage){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			String str = String.format("goldforcompletestage%d", _Stage);
			return setting.getInt(str, goldforcompletestage[_Stage]);
		}

		public static int getPowerups(){
			SharedPreferences setting =CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return setting.getInt("powerups", powerups);
		}
		
		public static void setPowerups(int count){
			powerups = count;
			Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			editor.putInt("powerups", powerups);
			editor.commit();
		}

		public static void addPowerups(int count){
			int nNowCount = getPowerups();
			setPowerups(nNowCount+count);
		}
		
		public static void subOnePowerup(){
			int nNowCount = getPowerups();
			// Unlike subMyPC there is no floor, so a stored 0 becomes -1.
			setPowerups(nNowCount-1);
		}
		 
		public static int getNeedGoldForPowerupItem1(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return   setting.getInt("buypowerupitem1", buypowerupitem1);
		}
		
		public static int getNeedGoldForPowerupItem5(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return   setting.getInt("buypowerupitem5", buypowerupitem5);
		}
		
		public static int getNeedGoldForPowerupItem10(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return   setting.getInt("buypowerupitem10", buypowerupitem10);
		}
		
		public static int getNeedGoldForPowerupItem25(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return   setting.getInt("buypowerupitem25", buypowerupitem25);
		}
		
		public static boolean isEnterGame(){
			SharedPreferences setting =	CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
			return   setting.getBoolean("isentergame", isentergame);
		}
		
		public static void setEnterGame(){
			// The flag can only be set to true, because no method here clears it.
			isentergame = true;
			Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			editor.putBoolean("isentergame", isentergame);
			editor.commit();
		}
		
		public static void saveSetting(){
			Editor editor = CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE).edit();
			// This commits an editor with no pending changes, since every setter has already
			// committed its own change.
			editor.commit();
		}
		
		public static void loadSetting(){
			// This fetches the preferences object and discards it, because each getter reads the
			// preferences again on every call.
			CCDirector.sharedDirector().getActivity().getSharedPreferences("PenguinWings", Activity.MODE_PRIVATE);
		}
}

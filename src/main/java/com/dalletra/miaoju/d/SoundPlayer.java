/*
 * Lazily creates and caches two MediaPlayer instances for the raw shake and success sounds, shared
 * through static fields, and releases both on demand.
 */
package com.dalletra.miaoju.d;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalletra.miaoju.R;

public class SoundPlayer {

    private  static MediaPlayer shakePlayer = null;
    private static MediaPlayer successPlayer = null;
    
    /**
     * Checks the field again under the class lock so that concurrent first calls create one
     * player; MediaPlayer.create returns null when the sound cannot be loaded, so a caller may get
     * null and the next call tries again.
     */
    public static MediaPlayer getShakePlayer(Context context){
        if(shakePlayer==null){
            synchronized (SoundPlayer.class){
                if(shakePlayer==null){
                    shakePlayer = MediaPlayer.create(context, R.raw.shake);
                }
            }
        }
        return shakePlayer;
    }
    
    public static MediaPlayer getSuccessPlayer(Context context){
        if(successPlayer==null){
            synchronized (SoundPlayer.class){
                if(successPlayer==null){
                    successPlayer = MediaPlayer.create(context, R.raw.success);
                }
            }
        }
        return successPlayer;
    }

    /**
     * Each field is nulled after release so the next get builds a fresh player instead of
     * returning a released one; an exception is printed and swallowed, which leaves any player not
     * yet reached unreleased.
     */
    public static void release(){
        try{
            if(shakePlayer!=null){
                shakePlayer.release();
                shakePlayer=null;
            }
            if(successPlayer!=null){
                successPlayer.release();
                successPlayer=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
}

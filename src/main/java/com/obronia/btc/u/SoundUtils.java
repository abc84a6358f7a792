/*
 * Loads lock and unlock result sounds into a SoundPool and plays the success or failure clip on
 * request. init must run first: until then, and again after clear releases the pool, every play
 * call only logs a failure. Index 0 picks the failure clip and index 1 the success clip.
 */
package com.obronia.btc.u;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obronia.btc.R;

public final class SoundUtils {
    private SoundPool soundPool = null;
    private int[] lockSounds = null;
    private int[] unlockSounds = null;

    public void clear(){
        if(soundPool != null){
            soundPool.release();
            soundPool = null;
        }
    }

    public void init(Context context){
        soundPool = new SoundPool.Builder().setMaxStreams(10).setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()).build();
        //装载 加锁音频
        int lockSucc = soundPool.load(context, R.raw.lock_success,1);
        int lockFaild = soundPool.load(context, R.raw.lock_failure,1);
        //装载 解锁音频
        int uLockSucc = soundPool.load(context, R.raw.unlock_success,1);
        int uLockFaild = soundPool.load(context, R.raw.unlock_failure,1);
        // SoundPool.load returns 0 when a load fails, so a pair is stored only if both of its
        // clips loaded; otherwise the array stays null and play logs instead.
        if(lockSucc != 0 && lockFaild != 0){
            // Failure first, success second: playLock(1) plays lock_success and playLock(0) plays
            // lock_failure.
            lockSounds = new int[]{lockFaild, lockSucc};
        }
        if(uLockSucc != 0 && uLockFaild != 0){
            unlockSounds = new int[]{uLockFaild, uLockSucc};
        }
    }

    public synchronized void playLock(int index){
        play(lockSounds, index);
    }

    public synchronized void playUnlock(int index){
        play(unlockSounds, index);
    }

    public synchronized void play(int[] soundIds, int index){
        if(soundPool != null && soundIds != null && soundIds.length == 2){
            // The index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
            soundPool.play(soundIds[index], 1, 1, 1, 0, 1);
        }else {
            Utils.log("播放提示音失败");
        }
    }
}

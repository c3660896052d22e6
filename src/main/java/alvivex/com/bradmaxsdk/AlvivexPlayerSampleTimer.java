/*
 * One-shot delay tied to a player: a subclass implements CountDownTimer's abstract onFinish, which
 * can use player once delayInMillis has passed.
 */
package alvivex.com.bradmaxsdk;

import android.os.CountDownTimer;

public abstract class AlvivexPlayerSampleTimer extends CountDownTimer
{
    protected AlvivexPlayer player;

    /**
     * Instance initialization
     */
    public AlvivexPlayerSampleTimer(AlvivexPlayer player, long delayInMillis)
    {
        // The tick interval equals the whole delay, so the empty onTick carries no work.
        super(delayInMillis, delayInMillis);
        this.player = player;
    }

    /**
     * Public memthods
     */

    public void onTick(long millisUntilFinished)
    {
    }
}

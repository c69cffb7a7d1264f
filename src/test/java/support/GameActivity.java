/*
 * Test activity whose only added behaviour is the two lifecycle hand-offs to WyGame; every other
 * callback is Activity's own.
 */
package support;

import android.app.Activity;

import com.lorlenix.wygamesdk.common.WyGame;

/**
 * A game's activity that hands its lifecycle to WyGame in the demo app's order (MainActivity through ChannelSDK):
 * after super.onResume(), and before super.onStop().
 */
public class GameActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        WyGame.onResume(this);
    }

    @Override
    protected void onStop() {
        WyGame.onStop(this);
        super.onStop();
    }
}

/*
 * AVDEventListener that forwards the SDK's resume and pause requests to the demo activity's player
 * and leaves every other event empty.
 */
package com.evnozo.avdsmart;

import com.evnozo.avdsmart.callback.AVDEventListener;
import com.evnozo.avdsmart.struct.AVDExitCode;
import com.evnozo.avdsmart.struct.ShareInfo;

class PlayerEventListener implements AVDEventListener
{
    final DemoVideoActivity activity;

    PlayerEventListener(DemoVideoActivity activity)
	{ this.activity = activity; }

    @Override
    public void on_player_resume()
    {
        // An IllegalStateException from the player is printed and swallowed, so it does not reach
        // the SDK code that called this.
        try
        {
            DemoVideoActivity.getPlayer(activity).start();
        }
        catch( IllegalStateException e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void on_player_pause()
    {
        // Same handling as resume: a player in the wrong state for pause only prints its stack
        // trace.
        try
        {
            DemoVideoActivity.getPlayer(activity).pause();
        }
        catch( IllegalStateException e )
        {
            e.printStackTrace();
        }
    }

    @Override
    public void on_show_control() {}

    @Override
    public void on_show_ad() {}

    @Override
    public void on_open_link() {}

    @Override
    public void on_hotspot_list( String s ) {}

    @Override
    public void on_share_to_app( ShareInfo shareInfo ) {}

    @Override
    public void on_exit( AVDExitCode exitCode ) {}
}

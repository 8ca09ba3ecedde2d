/*
 * Per-tick runnable that, while holding the SDK's lock, moves every overlay and the pretip and
 * carousel popups to match the tick. If the SDK is no longer enabled, it hides the interaction and
 * stops the ticker instead. The pretip is sized only while the tracker says the tick is inside a
 * hotspot, and its show and hide transitions are reported as events.
 */
package com.evnozo.avdsmart;

import android.util.Log;

import com.evnozo.avdsmart.overlay.Overlay;
import com.evnozo.avdsmart.reporting.RequestManager;

class InteractionTicker implements Runnable
{
    final SmartSDK sdk;
    final int tick;

    InteractionTicker(SmartSDK sdk, int t)
	{
        this.sdk = sdk;
        this.tick = t;
    }

    @Override
    public void run()
    {
        // Other code that locks the same SmartSDK cannot change state or popups while this update
        // runs.
        synchronized( sdk )
        {
            if (sdk.state == PlayState.enabled)
			{
                if (RequestManager.getInstance().enabled)
				{
					sdk.stopTicker();
				}
				else
				{
                    for (Overlay ol : sdk.overlays)
					{
                        ol.onScroll( tick );
					}
					if( sdk.pretipPopup != null )
					{
						if (sdk.tracker != null)
						{
							try
							{
								if (sdk.tracker.isInHotspot( tick ))
								{
									// updateBounds returns true only on the hidden-to-visible
									// change, so pretip_show is sent once per appearance, not on
									// every tick.
									if (sdk.pretipPopup.updateBounds( sdk.anchorRect.left + sdk.pretip.offsetX, sdk.anchorRect.top + sdk.pretip.offsetY, sdk.pretip.width, sdk.pretip.height, sdk.pretip.drawable))
									{
										sdk.tracker.reportEvent( "pretip_show" );
									}
								}
								else
								{
									if( sdk.pretipPopup.hasSize() )
									{
										sdk.tracker.reportEvent( "pretip_hide" );
									}
									// Shrinking to 1x1 keeps the popup attached but makes hasSize
									// false, so pretip_hide is sent only on the first hidden tick.
									sdk.pretipPopup.update( 0, 0, 1, 1 );
								}
							}
							catch (Exception e)
							{
								Log.d( "TimeTick", "update pretip fail @"+sdk.pretipPopup );
								e.printStackTrace();
							}
						}
					}
					if( sdk.carouselPopup != null )
					{
						try
						{
							sdk.carouselPopup.updateBounds(sdk.anchorRect.left + sdk.carousel.offsetX, sdk.anchorRect.top + sdk.carousel.offsetY, sdk.carousel.width, sdk.carousel.height, sdk.carousel.drawable);
						}
						catch( Exception e )
						{
							Log.d( "TimeTick", "update carousel fail @"+sdk.carouselPopup );
							e.printStackTrace();
						}
					}
                }
            }
			else
			{
				// Any state other than enabled, including inactivated and disabled, ends the
				// interaction here.
				sdk.avd_hide_interaction();
				sdk.stopTicker();
            }
        }
    }
}

/*
 * Runnable that ends the SDK with the error exit code, then calls the SDK's event listener's
 * on_exit with the no-content code.
 */
package com.evnozo.avdsmart;

import com.evnozo.avdsmart.struct.AVDExitCode;

class ExitRunnable implements Runnable
{
    final SmartSDK sdk;

    ExitRunnable(SmartSDK sdk)
	{
        this.sdk = sdk;
    }

    @Override
    public void run()
    {
        sdk.avd_exit( AVDExitCode.AVDExitError );
        sdk.eventListener.on_exit( AVDExitCode.AVDExitNoContent );
    }
}

/*
 * A string set that is created holding the single entry "prompter".
 */
package com.evnozo.avdsmart;

import java.util.HashSet;

@SuppressWarnings("serial")
class PrompterSet extends HashSet<String>
{
    final SmartSDK sdk;

    PrompterSet(SmartSDK sdk)
	{
        this.sdk = sdk;
        this.add( "prompter" );
    }
}

/*
 * Lifecycle state of the SDK; InteractionTicker updates popups only in enabled.
 */
package com.evnozo.avdsmart;

enum PlayState
{
	inactivated,
	disabled,
	enabled
}

/*
 * Image loading progress: unready, processing once requested, then ready.
 */
package com.evnozo.avdsmart.popup;

enum LoadState {
    unready, processing, ready
}

/*
 * Reasons passed to AVDEventListener.on_exit. They range from startup failures, such as an
 * incompatible system or no connection, to a normal shutdown, a finished movie and a user abort.
 */
package com.evnozo.avdsmart.struct;

public enum AVDExitCode {

    /**
     * System version incompatible
     */
    AVDExitSystemVersionIncompatible,

    /**
     * No internet connection
     */
    AVDExitNoInternetConnection,

    /**
     *  No content
     */
    AVDExitNoContent,

    /**
     *  Error
     */
    AVDExitError,

    /**
     * Normal shutdown
     */
    AVDExitNormal,

    /**
     * Movie finished
     */
    AVDExitMovieFinish,

    /**
     * Aborted by the user
     */
	AVDExitUserAbort,	
}

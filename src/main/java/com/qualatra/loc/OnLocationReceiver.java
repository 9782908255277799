package com.qualatra.loc;

/**
 * status is STATUS_SUCC or STATUS_ERR; message describes the outcome.
 */
public interface OnLocationReceiver
{
    /**
     * The onReceive(receive the result of the request)
     */
    public void onReceive(int status, String message);
    
}

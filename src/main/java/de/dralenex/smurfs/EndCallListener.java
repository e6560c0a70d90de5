/*
 * Phone state listener whose call-state callback is empty, so state changes cause no action.
 */
package de.dralenex.smurfs;

import android.telephony.PhoneStateListener;

public class EndCallListener extends PhoneStateListener {
  private static final String LOG_TAG = "EndCallListener";
  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
  }
}

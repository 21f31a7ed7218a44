/*
 * Handles the outcome of a fingerprint prompt for the dashboard fragment. On success with a
 * location fix, it resolves the address and then sends a punch. Errors show a toast unless the
 * user pressed the negative button. A single rejected finger is ignored while the prompt stays
 * open.
 */
package com.cs.createtime.Fragment

import android.widget.Toast

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity

class CaptureFingerAuthCallback(
    private val activity: FragmentActivity,
    private val dashboard: DashBoardFragmentNew
): BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        super.onAuthenticationError(errorCode, errString)
        // ERROR_NEGATIVE_BUTTON means the user dismissed the prompt on purpose, so no failure
        // message is shown for it.
        if (errorCode!=BiometricPrompt.ERROR_NEGATIVE_BUTTON){
            activity.runOnUiThread {
                Toast.makeText(activity,"Fingerprint Authentication failed ", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        dashboard.activity?.runOnUiThread{
            // A latitude of exactly zero counts as no location fix, so no punch is sent; south of
            // the equator the latitude is negative.
            if (dashboard.lat!=0.0){
                dashboard.getAddress(activity,dashboard.lat,dashboard.longi)
                dashboard.userPunch()
            }
            else{
                Toast.makeText(dashboard.requireContext(), "An Error Occured.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    override fun onAuthenticationFailed() {
        super.onAuthenticationFailed()

    }
}

/*
 * Gates entry to MainActivity behind a biometric prompt. onCreate first checks for sensor
 * hardware; without it, the screen only shows toasts, once at start and again on each tap of
 * imageView4. With hardware, it builds a BiometricPrompt whose callbacks run on the single-thread
 * executor, shows the prompt at once, and shows it again whenever imageView4 is tapped. Success
 * starts MainActivity and finishes this screen, while errors and rejected fingerprints only show
 * toasts. The executor is shut down in onDestroy, so its thread lives exactly as long as this
 * activity.
 */
package com.cs.createtime.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt

import com.cs.createtime.R

import java.util.concurrent.Executors

class FingerPrintActivity : AppCompatActivity() {
    lateinit var textView3: TextView


    lateinit var username: String
    // Runs the prompt's callbacks; shut down with the screen.
    private val executor = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.finger_print_activity)

        intent.getStringExtra("username")
        // Only the no-hardware status takes this branch. Any other result of canAuthenticate(),
        // such as no enrolled fingerprint, goes on to the prompt branch.
        if (BiometricManager.from(this).canAuthenticate() ==
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
        ) {
            Toast.makeText(this, "No Fingerprint Sensor found", Toast.LENGTH_SHORT).show()
            // Keeps the fingerprint icon from doing nothing when tapped on a device without a
            // sensor.
            findViewById<ImageView>(R.id.imageView4).setOnClickListener {
                Toast.makeText(this, "No Fingerprint Sensor found", Toast.LENGTH_SHORT).show()
            }

        } else {
            // callbacks run on a background thread, so UI work is posted back with runOnUiThread


//this will give us result of Authentication
            val biometricPrompt = BiometricPrompt(this, executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    // the negative button of the system dialog was pressed, or another error occurred
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)
                        // ERROR_NEGATIVE_BUTTON is raised by the "Exit" button set on promptInfo;
                        // any other error shows its own message.
                        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                            runOnUiThread {
                                Toast.makeText(
                                    this@FingerPrintActivity,
                                    "Fingerprint Authentication failed ",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {

                            runOnUiThread {
                                Toast.makeText(this@FingerPrintActivity, errString, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    //authentication success
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        // Success opens MainActivity and finishes this screen, so Back does not
                        // return to the fingerprint prompt.
                        val intent = Intent(this@FingerPrintActivity, MainActivity::class.java)
                        startActivity(intent)
                        finish()

                    }

                    //failure
                    override fun onAuthenticationFailed() {
                        // Called when a fingerprint is read but not recognised. The prompt stays
                        // open, so only a toast is shown and the user can try again.
                        super.onAuthenticationFailed()
                        runOnUiThread {
                            Toast.makeText(
                                this@FingerPrintActivity,
                                "Fingerprint Authentication faild ",
                                Toast.LENGTH_SHORT
                            ).show()
                        };


                    }


                }
            )


//making object of promptInfo
            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle("Fingerprint Authentication.")
                .setDescription("Confirm your Fingerprint to access app")
                .setNegativeButtonText("Exit")
                .build()



//this will give us system BiometricPrompt

            biometricPrompt.authenticate(promptInfo)
            // Reuses the same prompt and promptInfo so the user can reopen the dialog, for example
            // after dismissing it with Exit.
            findViewById<ImageView>(R.id.imageView4).setOnClickListener {

                biometricPrompt.authenticate(promptInfo)
            }


        }
    }


    override fun onDestroy() {
        // Stops the callback thread before the activity is torn down. Tasks already queued still
        // finish.
        executor.shutdown()
        super.onDestroy()
    }

    /**
     * The View parameter matches the signature that a layout's onClick attribute requires.
     */
    fun onCloseActivity(view: View){
        finish()
    }
}

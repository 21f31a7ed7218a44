/*
 * Lets a signed-in user change their password. The done button runs validations, and only if the
 * device reports a connection does changePasswordApi send the user id with the old and new
 * passwords as JSON through Retrofit. The str_ fields are shared state: validations fills them and
 * prepareChangePassJson reads them, so validation must happen before the request is built. The
 * confirmation is only compared, never sent, and every response or failure path closes the loading
 * dialog it opened.
 */
package com.cs.createtime.Activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.cs.createtime.Constants.Companion.closeLoadingDialog
import com.cs.createtime.Constants.Companion.requestEditTextFocus
import com.cs.createtime.Constants.Companion.showLoadingDialog
import com.cs.createtime.Constants.Companion.showOneButtonAlertDialog
import com.cs.createtime.Models.ChangePasswordResponce.ChangePasswordList
import com.cs.createtime.R
import com.cs.createtime.Rest.APIInterface
import com.cs.createtime.Rest.ApiClient
import com.cs.createtime.Utils.NetworkUtil
import com.cs.createtime.Utils.UserPreferences

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivty : AppCompatActivity() {

    lateinit var context: Context
    lateinit var back_btn: ImageView
    lateinit var btn_change_pass: Button
    lateinit var ed_txt_old_password: EditText
    lateinit var ed_txt_new_password: EditText
    /**
     * These hold the field texts from the latest click; being lateinit, reading them before
     * validations has run throws UninitializedPropertyAccessException.
     */
    lateinit var str_old_password: String
    lateinit var str_new_password: String
    lateinit var str_confirm_password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_password_activty)

        back_btn = findViewById(R.id.back_btn_img)
        ed_txt_old_password = findViewById(R.id.ed_txt_old_password)
        ed_txt_new_password = findViewById(R.id.ed_txt_new_password)
        btn_change_pass = findViewById(R.id.done_btn)


        back_btn.setOnClickListener {

            finish()

        }

        btn_change_pass.setOnClickListener {
            if (validations()) {
                // Validation runs first, so an offline user still sees field alerts before the
                // connection toast; any status text other than this exact phrase (case ignored)
                // counts as connected.
                if (!NetworkUtil.getConnectivityStatusString(this@ChangePasswordActivty).equals("Not connected to Internet", ignoreCase = true)) {
                    changePasswordApi()
                } else {
                    Toast.makeText(applicationContext, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Checks the old password first, then the new one, then that the confirmation matches it. Only
     * the first failing field gets an alert and focus. Lengths from 4 to 50 inclusive pass: "abc"
     * (3) is rejected, and 50 characters pass but 51 do not. This also fills the str_ fields, so it
     * must run before prepareChangePassJson reads them.
     */
    private fun validations(): Boolean {
        str_old_password = ed_txt_old_password.text.toString()
        str_new_password = ed_txt_new_password.text.toString()
        // The confirm field has no stored reference and is looked up by id each time it is needed.
        str_confirm_password = findViewById<EditText>(R.id.ed_txt_confirm_pass).text.toString()

        if (str_old_password.length == 0) {
            resources.getString(R.string.signup_msg_enter_password).showOneButtonAlertDialog(resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            ed_txt_old_password.requestEditTextFocus(this)
            return false
        } else if (str_old_password.length < 4 || str_old_password.length > 50) {
            resources.getString(R.string.signup_msg_invalid_password).showOneButtonAlertDialog(resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            ed_txt_old_password.requestEditTextFocus(this)
            return false
        } else if (str_new_password.length == 0) {
            resources.getString(R.string.signup_msg_enter_password).showOneButtonAlertDialog(resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            ed_txt_new_password.requestEditTextFocus(this)
            return false
        } else if (str_new_password.length < 4 || str_new_password.length > 50) {
            resources.getString(R.string.signup_msg_invalid_password).showOneButtonAlertDialog(resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            ed_txt_new_password.requestEditTextFocus(this)
            return false
        } else if (str_confirm_password != str_new_password) {
            resources.getString(R.string.signup_msg_password_mismatch).showOneButtonAlertDialog(resources.getString(R.string.app_name), resources.getString(R.string.ok), this)
            findViewById<EditText>(R.id.ed_txt_confirm_pass).requestEditTextFocus(this)
            return false
        }
        return true
    }

    /**
     * Builds a body of the form {"UserId":…,"OldPassword":…,"NewPassword":…}; if a put throws
     * JSONException, the keys already added are still returned, so the body can be partial.
     */
    private fun prepareChangePassJson(): String {
        val mainObj = JSONObject()
        try {

            // The user id is read from stored preferences at send time, not cached in this
            // activity.
            mainObj.put("UserId", UserPreferences(this@ChangePasswordActivty).userId())
            mainObj.put("OldPassword", str_old_password)
            mainObj.put("NewPassword", str_new_password)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return mainObj.toString()
    }

    private fun changePasswordApi() {
        val jsonObj = prepareChangePassJson()

        // The dialog opened here must be closed on every callback path; both onResponse and
        // onFailure end with closeLoadingDialog.
        showLoadingDialog(this@ChangePasswordActivty)
        // Captured before the request so onFailure reports the connection state as it was at send
        // time, not when the failure arrives.
        val networkStatus = NetworkUtil.getConnectivityStatusString(this@ChangePasswordActivty)


        val apiService = ApiClient.client1!!.create(APIInterface::class.java)
        val call = apiService.getchangepassword(
            RequestBody.create(MediaType.parse("application/json"), jsonObj))

        call?.enqueue(object : Callback<ChangePasswordList> {
            override fun onResponse(call: Call<ChangePasswordList>, response: Response<ChangePasswordList>) {
                Log.d("TAG", "changeResponce: $response")
                // isSuccessful only covers the HTTP status (2xx); whether the password actually
                // changed is decided by status in the body.
                if (response.isSuccessful) {
                    val responce = response.body()
                    // A 2xx reply with no body shows nothing and only closes the dialog below.
                    if (responce != null) {
                        if (responce.status) {
                            Log.d("TAG", "changeResponce: $response")
                            Toast.makeText(this@ChangePasswordActivty, R.string.password_sucess, Toast.LENGTH_SHORT).show()
                            // On success the screen closes itself after the toast, returning to
                            // the previous activity.
                            finish()

                        } else {
                            val messageEn = responce.messageEn
                            Log.d("TAG", "failureResponse: $messageEn")
                            // The server's English message becomes the alert text, so its wording
                            // is controlled by the backend.
                            messageEn.showOneButtonAlertDialog(resources.getString(R.string.app_name), resources.getString(R.string.ok), this@ChangePasswordActivty)
                        }
                    }
                } else {
                    // Non-2xx replies get the generic server toast; the HTTP message is only
                    // logged.
                    Log.d("TAG", "responcefailur: " + response.message())
                    Toast.makeText(this@ChangePasswordActivty, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                closeLoadingDialog()
            }


            override fun onFailure(call: Call<ChangePasswordList>, t: Throwable) {
                Log.d("TAG", "onFailure: $t")
                // The same failure is worded as a connection error or an unreachable server
                // depending on the status captured before sending.
                if (networkStatus.equals("Not connected to Internet", ignoreCase = true)) {
                    Toast.makeText(this@ChangePasswordActivty, R.string.str_connection_error, Toast.LENGTH_SHORT).show()
                } else {

                    Toast.makeText(this@ChangePasswordActivty, R.string.cannot_reach_server, Toast.LENGTH_SHORT).show()
                }
                closeLoadingDialog()
            }
        })
    }
}

/*
 * Builds and shows a password-change popup over the given activity and passes the entered old and
 * new passwords to a callback supplied by the caller. One text watcher is shared by both
 * new-password fields and shows or hides a mismatch warning as the user types. The OK button
 * checks for empty fields and then for a mismatch before it calls the callback. Both checks write
 * to the same warning label, so the check that ran last decides what it says. The OK handler does
 * not dismiss the dialog; the returned Dialog lets the caller do that.
 */
package com.calrenex.sanalmikroskopi.profile.presentation

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.calrenex.sanalmikroskopi.R

class ChangePasswordDialog(private val activity: Activity) {
    fun show(newPasswordCallback: (oldPassword: String, newPassword: String) -> Unit): Dialog {
        val dialog = Dialog(activity)

        // The title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.change_password_popup)
        val oldPwd = dialog.findViewById<EditText>(R.id.old_pw)
        val newPwd = dialog.findViewById<EditText>(R.id.new_password_tw)
        val newPwdAgain = dialog.findViewById<EditText>(R.id.new_password_again_tw)
        val warnTw = dialog.findViewById<TextView>(R.id.change_pw_warn_tw)

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Runs after every edit in either new-password field and compares the whole text of
            // both, so "abc" against "ab" shows the warning and matching text hides it. Hiding the
            // label also clears a "fill all fields" message left by an earlier OK press.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (newPwd.text.toString() != newPwdAgain.text.toString()){
                    warnTw.visibility = View.VISIBLE
                    warnTw.text = activity.getString(R.string.passwords_must_be_same)
                }else{
                    warnTw.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {}
        }

        newPwd.addTextChangedListener(watcher)
        newPwdAgain.addTextChangedListener(watcher)

        val okButton: Button = dialog.findViewById(R.id.change_password_ok_button)
        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only emptiness is tested here, so a field that holds just spaces counts as
                // filled.
                if (oldPwd.text.isEmpty() || newPwd.text.isEmpty() || newPwdAgain.text.isEmpty()){
                    warnTw.visibility = View.VISIBLE
                    warnTw.text = activity.getString(R.string.please_fill_all_fields)
                    return
                }
                // The mismatch check runs again here so the callback never fires while the two
                // fields differ, whatever the label currently shows.
                if (newPwd.text.toString() != newPwdAgain.text.toString()){
                    warnTw.visibility = View.VISIBLE
                    warnTw.text = activity.getString(R.string.passwords_must_be_same)
                    return
                }
                warnTw.visibility = View.GONE
                // Only one copy of the new password is passed, because the check above has already
                // made both fields equal.
                newPasswordCallback.invoke(oldPwd.text.toString(), newPwd.text.toString())
            }
        })

        dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_dialog)
        dialog.show()
        // The size is set after show() so that the wrap-content layout applies to the window that
        // is already displayed.
        dialog.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }
}

// Stand-in for the app's OTP sign-in screen (not part of the slice): asks for the code, checks it with the
// server's OTP check and returns param_otp_token / param_session_id.
package co.classplus.app.ui.common.otp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

class OtpActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()
    private lateinit var etOtp: EditText
    private lateinit var tvError: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val identity = intent.getStringExtra("param_mobile_number_or_email") ?: ""
        val isEmail = intent.getIntExtra("PARAM_LOGIN_TYPE", 0) == 1

        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        root.addView(TextView(this).apply { text = "Enter the code sent to $identity" })
        etOtp = EditText(this).apply {
            id = View.generateViewId()
            hint = "Code"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        root.addView(etOtp)
        tvError = TextView(this).apply { visibility = View.GONE }
        root.addView(tvError)
        root.addView(Button(this).apply {
            text = "Verify"
            setOnClickListener { verify(identity, isEmail) }
        })
        setContentView(root)
    }

    private fun verify(identity: String, isEmail: Boolean) {
        val component = (application as ClassplusApplication).component()
        val body = JsonObject().apply {
            addProperty(if (isEmail) "email" else "mobile", identity)
            addProperty("otp", etOtp.text.toString().trim())
        }
        tvError.visibility = View.GONE
        disposables.add(component.dataManager().getApi().verifyOtp(body)
            .subscribeOn(component.schedulerProvider().io())
            .observeOn(component.schedulerProvider().ui())
            .subscribe({
                val data = it.getData()
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra("param_otp_token", data.get("otpToken").asString)
                    .putExtra("param_session_id", data.get("sessionId").asLong))
                finish()
            }, {
                val message = (it as? RetrofitException)?.getErrorMessage() ?: getString(R.string.some_error)
                tvError.text = message
                tvError.visibility = View.VISIBLE
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}

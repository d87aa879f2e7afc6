/*
 * Displays a poster as an image followed by ten keyed text rows, lets the user edit it through
 * EditPosterSheet, and shares or saves it through DownloadAndShareBottomSheet. onCreate reads the
 * PosterItemModel extra, resolves the org name and phone from DataManager, builds the views and
 * binds the texts; onPosterSaved stores the sheet's result and binds again. The same ten keys link
 * buildScreen, bindTexts and EditableFields. Sharing sends the texts as plain text to one app or
 * to a chooser. Downloading draws posterView into a PNG once the storage permission question is
 * settled.
 */
package co.classplus.app.ui.tutor.grow

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.data.DataManager
import app.deeplink.ImageLoader
import app.poster.share.CoachMarkHelper
import app.poster.share.DownloadAndShareBottomSheet
import app.poster.share.EditPosterSheet
import app.ui.common.helpers.dialog.PermissionsDialog
import co.alicia.rnbfj.R
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.Permissions
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Shows a poster with its texts, the org name and the phone. "Edit" opens EditPosterSheet, "Share"
 * opens DownloadAndShareBottomSheet; the edit coach mark is shown until its CTA is tapped.
 */
class EditPosterActivity : AppCompatActivity(), EditPosterSheet.PosterEditListener,
    DownloadAndShareBottomSheet.OnClickShareListener {

    /** Which texts the user may edit, from the poster's comma list (heading,text1,..,orgName,phone). */
    class EditableFields(poster: PosterItemModel) {
        /**
         * A null list gives no editable field. Names are trimmed, so "heading, phone" allows
         * heading and phone, and matching is case-sensitive.
         */
        private val fields = poster.editableFields.orEmpty().split(",").map { it.trim() }.toSet()

        fun isHeadingEditable() = "heading" in fields
        fun isText1Editable() = "text1" in fields
        fun isText2Editable() = "text2" in fields
        fun isText3Editable() = "text3" in fields
        fun isTip1Editable() = "tip1" in fields
        fun isTip2Editable() = "tip2" in fields
        fun isTip3Editable() = "tip3" in fields
        fun isTip4Editable() = "tip4" in fields
        fun isOrgNameEditable() = "orgName" in fields
        fun isPhoneEditable() = "phone" in fields
    }

    private lateinit var dataManager: DataManager
    private lateinit var poster: PosterItemModel
    private var orgName = ""
    private var phone = ""

    private lateinit var posterView: LinearLayout
    private lateinit var editButton: Button
    /**
     * Its insertion order follows the key list in buildScreen, so bindTexts walks the rows in the
     * order they are shown.
     */
    private val textViews = LinkedHashMap<String, TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataManager = (application as ClassplusApplication).component().dataManager()
        @Suppress("DEPRECATION")
        val model = intent.getParcelableExtra<PosterItemModel>(EXTRA_POSTER)
        // Without a poster nothing can be shown; returning right after finish keeps the lateinit
        // poster from being read.
        if (model == null) {
            finish()
            return
        }
        poster = model
        // The org name comes first from the saved organization JSON, then from the user name, then
        // falls back to empty; the phone has no JSON source.
        orgName = savedOrgName() ?: dataManager.userName ?: ""
        phone = dataManager.mobile ?: ""
        title = "Edit poster"
        buildScreen()
        bindTexts()

        // The coach mark is shown only while the stored step is below 1.
        if (dataManager.coachMarkStep < 1) {
            // After the first layout, when the button has a size and a window to anchor to.
            editButton.post {
                // The posted block can run after the activity started closing; in that case it
                // skips the coach mark.
                if (!isFinishing && !isDestroyed) {
                    CoachMarkHelper().showCoachMark(
                        editButton, "Tap here to edit the poster", "Got it", Gravity.BOTTOM, dataManager, 1, this
                    )
                }
            }
        }
    }

    private fun savedOrgName(): String? = try {
        // A malformed JSON string makes Gson throw a RuntimeException subtype, which yields null
        // and so falls through to the user-name fallback.
        dataManager.orgDetailsJson?.let { Gson().fromJson(it, OrganizationDetails::class.java)?.orgName }
    } catch (e: RuntimeException) {
        null
    }

    private fun buildScreen() {
        val padding = dp(16)
        posterView = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
            addView(ImageView(this@EditPosterActivity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200))
                ImageLoader.loadImage(this, poster.imageUrl, R.drawable.image_placeholder)
            })
            // These keys must match the keys of bindTexts' map and the names in EditableFields; a
            // key absent from that map binds to null, so its row stays hidden.
            for (key in listOf("heading", "text1", "text2", "text3", "tip1", "tip2", "tip3", "tip4", "orgName", "phone")) {
                val textView = TextView(this@EditPosterActivity).apply {
                    setTextColor(Color.BLACK)
                    setPadding(0, dp(4), 0, 0)
                    when (key) {
                        "heading" -> { textSize = 20f; setTypeface(typeface, Typeface.BOLD) }
                        "orgName" -> setTypeface(typeface, Typeface.BOLD)
                    }
                }
                textViews[key] = textView
                addView(textView)
            }
        }
        editButton = Button(this).apply {
            text = "Edit"
            setOnClickListener {
                // A fresh EditableFields is built from the current poster on each tap, so the
                // sheet sees the fields of the last saved version.
                EditPosterSheet.newInstance(poster, orgName, phone, EditableFields(poster)).also {
                    it.listener = this@EditPosterActivity
                }.show(supportFragmentManager, "EditPosterSheet")
            }
        }
        val shareButton = Button(this).apply {
            text = "Share"
            setOnClickListener {
                DownloadAndShareBottomSheet.newInstance().show(supportFragmentManager, "DownloadAndShareBottomSheet")
            }
        }
        val buttons = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(editButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(shareButton, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        setContentView(ScrollView(this).apply {
            addView(LinearLayout(this@EditPosterActivity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, padding, padding, padding)
                addView(posterView)
                addView(buttons)
            })
        })
    }

    /** Shows the poster's texts, the org name and the phone; blank ones are hidden. */
    private fun bindTexts() {
        // orgName and phone come from the activity's fields, not from the poster.
        val texts = mapOf(
            "heading" to poster.heading, "text1" to poster.text1, "text2" to poster.text2, "text3" to poster.text3,
            "tip1" to poster.tip1, "tip2" to poster.tip2, "tip3" to poster.tip3, "tip4" to poster.tip4,
            "orgName" to orgName, "phone" to phone
        )
        for ((key, textView) in textViews) {
            val text = texts[key]
            // Only non-blank tips get the bullet: tip1 "Call today" becomes "• Call today", while
            // a blank tip stays unprefixed and is hidden on the next line.
            textView.text = if (key.startsWith("tip") && !text.isNullOrBlank()) "\u2022 $text" else text
            textView.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    override fun onPosterSaved(posterItemModel: PosterItemModel, orgName: String, phone: String) {
        // Replaces the whole poster, so later shares and saves use the edited texts.
        poster = posterItemModel
        // The sheet also sends its hidden (non-editable) org and phone inputs: keep those values.
        val fields = EditableFields(posterItemModel)
        if (fields.isOrgNameEditable()) this.orgName = orgName
        if (fields.isPhoneEditable()) this.phone = phone
        bindTexts()
    }

    /**
     * Tips are left out and blank values are skipped, so heading "A", text1 null, orgName "B" and
     * an empty phone give "A\nB".
     */
    private fun shareText(): String =
        listOf(poster.heading, poster.text1, poster.text2, poster.text3, orgName, phone)
            .filter { !it.isNullOrBlank() }
            .joinToString("\n")

    private fun shareIntent(): Intent =
        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText())

    private fun shareWith(packageName: String, appName: String) {
        try {
            // setPackage limits the send to that one app; if the app is not installed,
            // startActivity throws ActivityNotFoundException and a toast names the app.
            startActivity(shareIntent().setPackage(packageName))
        } catch (e: ActivityNotFoundException) {
            toast("$appName is not installed")
        }
    }

    override fun onWhatsAppClicked() = shareWith("com.whatsapp", "WhatsApp")

    override fun onFacebookClicked() = shareWith("com.facebook.katana", "Facebook")

    override fun onMoreOptionsClicked() {
        // The chooser offers every app that accepts plain text.
        startActivity(Intent.createChooser(shareIntent(), "Share poster"))
    }

    override fun onDownloadClicked() {
        val storage = Permissions().apply {
            permissionImage = R.drawable.ic_permission
            permissionTitle = "Storage"
            permissionText = "To save the poster on your device"
        }
        // The dialog only explains the need. onAccept decides between asking the system and saving
        // at once, and dismissing does nothing.
        PermissionsDialog(this, "Allow storage access", arrayListOf(storage), object : PermissionsDialog.Listener {
            override fun onDismiss() {}

            override fun onAccept() {
                // From Android 10 the app's own pictures folder needs no permission (nor can it be granted).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(this@EditPosterActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // The answer arrives in onRequestPermissionsResult under REQUEST_STORAGE.
                    ActivityCompat.requestPermissions(
                        this@EditPosterActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_STORAGE
                    )
                } else {
                    savePoster()
                }
            }
        }).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are ignored here.
        if (requestCode != REQUEST_STORAGE) return
        // An empty result array, as when the request is interrupted, counts as a denial.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            savePoster()
        } else {
            toast("Storage permission is needed to save the poster")
        }
    }

    /** Draws the poster view into a PNG in the app's pictures folder. */
    private fun savePoster() {
        // If the view has not been laid out yet, it is measured at full screen width with free
        // height and laid out at the origin, so the bitmap gets a non-zero size.
        if (posterView.width == 0 || posterView.height == 0) {
            posterView.measure(
                View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            posterView.layout(0, 0, posterView.measuredWidth, posterView.measuredHeight)
        }
        // Null when shared storage is not available, for example when it is unmounted.
        val dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (dir == null) {
            toast("Storage is not available")
            return
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 × 1600 poster needs about 6.9 MB.
        val bitmap = Bitmap.createBitmap(posterView.width, posterView.height, Bitmap.Config.ARGB_8888)
        posterView.draw(Canvas(bitmap))
        // The poster id plus the current time in milliseconds keeps repeated saves from
        // overwriting each other, for example poster_7_<millis>.png.
        val file = File(dir, "poster_${poster.id}_${System.currentTimeMillis()}.png")
        try {
            // Creates the folder if it is missing before the stream opens; use closes the stream
            // even if compress throws.
            dir.mkdirs()
            // PNG is lossless, so the quality value 100 is ignored.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            toast("Poster saved to ${file.absolutePath}")
        } catch (e: IOException) {
            toast("Could not save the poster")
        }
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    /**
     * Truncates, so 16 dp at density 2.625 gives 42 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        private const val EXTRA_POSTER = "param_poster"
        // Matched in onRequestPermissionsResult to recognise this activity's storage request.
        private const val REQUEST_STORAGE = 101

        // JvmStatic lets Java callers write EditPosterActivity.createIntent(...); the extra it
        // sets is the one onCreate reads back.
        @JvmStatic
        fun createIntent(context: Context, poster: PosterItemModel): Intent =
            Intent(context, EditPosterActivity::class.java).putExtra(EXTRA_POSTER, poster)
    }
}

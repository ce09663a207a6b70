/*
 * Builds a non-cancelable reminder dialog from the dialog_main_remind layout, keeping the layout
 * and five required views in a ModeRowBinding. It accepts any Context, and that same context is
 * later handed to ActivityNavigator when the back key is pressed. Callers fill in the texts with
 * setTexts and the button action with setOkListener. onCreate then installs the layout, widens the
 * window to full width on a transparent background, and attaches a DialogClickListener to
 * imageView.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.callbacks.DialogClickListener
import app.history.ActionClickListener
import app.misc.ActivityNavigator
import app.ui.binding.ModeRowBinding
import com.dalnetro.fonesgoapp.R

class MainRemindDialog(context: Context) : Dialog(context) {

    val binding: ModeRowBinding

    companion object {
        const val DEFAULT_FLAG = 0
    }

    init {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.dialog_main_remind, null, false) as LinearLayout
        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(layout, id)
                ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))
        val startButton = requireView<Button>(R.id.dialog_main_btn)
        val quitButton = requireView<ImageView>(R.id.dialog_main_btn_quit)
        val imageView = requireView<ImageView>(R.id.dialog_main_im_remind)
        val tvContent = requireView<TextView>(R.id.dialog_main_tx_content)
        val tvMsg = requireView<TextView>(R.id.dialog_main_tx_msg)
        binding = ModeRowBinding(layout, startButton, quitButton, imageView, tvContent, tvMsg)
    }


    fun setOkListener(onClick: Function0<*>) {
        // A second call replaces the button's listener; the callback and this dialog go to
        // ActionClickListener.
        binding.button.setOnClickListener(ActionClickListener(12, onClick, this))
    }

    fun setTexts(msg: String, content: String, btnStr: String) {
        binding.descText.setText(msg)
        binding.titleText.setText(content)
        // The button label is set even when btnStr is empty.
        binding.button.setText(btnStr)
        // Empty msg or content hides its view: setTexts("", "Title", "Go") hides descText and
        // shows titleText.
        binding.descText.visibility = if (msg.isNotEmpty()) View.VISIBLE else View.GONE
        binding.titleText.visibility = if (content.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.container)
        // Neither outside touches nor the back key cancel the dialog.
        setCancelable(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params: WindowManager.LayoutParams = window!!.attributes
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        // DialogClickListener receives the code 10 and this dialog, and its handling lives in that
        // class.
        binding.imageView.setOnClickListener(DialogClickListener(10, this))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed here and handed to the navigator
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityNavigator.handleBackKey(context)
            return true
        }
        // Other keys keep the default Dialog handling.
        return super.onKeyDown(keyCode, event)
    }

}

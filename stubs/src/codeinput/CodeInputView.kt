// Stand-in for a verification-code input view library: a digits-only field of fixed length.
package codeinput

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

class CodeInputView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 0.6f
    }

    /** The digits entered so far. */
    val content: String get() = text?.toString() ?: ""

    private companion object { const val LENGTH = 6 }
}
